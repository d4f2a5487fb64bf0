package au.com.welvavan.evie;

/**
 * Opens the tapped project of the list portal, as the all-apps list does.
 */
class PortalListItemClick extends ListItemClickListener {

    PortalListItemClick(Loader loader) {
        super(loader);
    }
}
