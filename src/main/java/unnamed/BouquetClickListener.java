/*
 * Click handler, one per home-screen button; it builds the intent from the host activity and the
 * stored bouquet.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syrerix.mmtv.MainActivity;
import com.syrerix.mmtv.model.Bouquet;

/**
 * Opens the bouquet's activity with the bouquet as the "BOUQUET" extra.
 */
public final class BouquetClickListener implements View.OnClickListener {

    public BouquetClickListener(MainActivity host, Bouquet bouquet, int mode) {
        this.mode = mode;
        this.host = host;
        this.bouquet = bouquet;
    }

    public final int mode;
    public final MainActivity host;
    public final Bouquet bouquet;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(host, bouquet.activity);
        // The new screen opens without a transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The whole bouquet is serialized into the extra, so the opened screen reads its
        // background and title from it.
        intent.putExtra("BOUQUET", bouquet);
        host.startActivity(intent);
    }
}
