package unnamed;

import com.syrerix.mmtv.model.Bouquet;

import java.util.ArrayList;

/**
 * The home screen's bouquets in button order; Global fills an anonymous subclass.
 */
public class BouquetList extends ArrayList<Bouquet> {
}
