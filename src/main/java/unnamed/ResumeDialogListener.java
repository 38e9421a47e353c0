/*
 * A click handler for both buttons of EpisodePlayer's resume dialog. Each button dismisses the
 * dialog, loads the episode's link into host.player and starts playback. Only the mode decides
 * whether a saved position is applied first.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.syrerix.mmtv.EpisodePlayer;
import com.syrerix.mmtv.Global;
import com.syrerix.mmtv.model.Episode;

/**
 * The resume dialog's buttons: mode 0 plays the episode from the start, 1 from where it stopped.
 */
public final class ResumeDialogListener implements View.OnClickListener {

    public ResumeDialogListener(EpisodePlayer host, Episode episode, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.episode = episode;
        this.dialog = dialog;
    }

    public final int mode;
    public final EpisodePlayer host;
    public final Episode episode;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // The link is loaded for both buttons. Mode 0 sets no position, so playback starts from
        // where setMedia leaves it.
        host.player.setMedia(3, Global.getEpisodeLink(episode.id));
        switch (mode) {
            case 0:
                break;
            default:
                // Global.getEpisodeStopped gives the saved position for this episode id. It is
                // applied after setMedia and before onResume.
                host.player.setPosition(Global.getEpisodeStopped(episode.id));
                break;
        }
        // Playback starts only after the media and any position are set.
        host.player.onResume();
        host.showControls(true);
    }
}
