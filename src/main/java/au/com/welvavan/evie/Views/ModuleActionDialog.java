package au.com.welvavan.evie.Views;

import android.content.Context;

import au.com.welvavan.evie.Core.ContentBuilder;
import au.com.welvavan.evie.Models.ContentStore;
import au.com.welvavan.evie.Models.PageHost;
import au.com.welvavan.evie.Models.content.ContentItem;
import au.com.welvavan.evie.Models.content.EventRepository;

/**
 * A module's action as a popup (page type 518): the item's header image, title (field 1) and text
 * (field 2), and an Ok button that opens the item it links to. Without a linked item only Cancel
 * shows.
 */
public class ModuleActionDialog extends BasePopupDialog {

    private final ContentItem item;

    public ModuleActionDialog(Context context, PageHost host, ContentItem item) {
        super(context, host);
        this.item = item;
    }

    @Override
    protected void setupLayout() {
        super.setupLayout();
        ContentStore store = ContentStore.getInstance(getContext());
        loadHeader(store.getItemImagePath(item, 1));
        ContentBuilder builder = new ContentBuilder(getContext(), getScrollHolder());
        builder.reset();
        builder.addTitleText(store.getItemString(item, 1), false, true);
        builder.addBodyText(store.getItemString(item, 2), true);
        builder.flush();
        ContentItem target = EventRepository.getLinkedItem(getContext(), item.getTemplateId(), item.getModuleId());
        if (target != null) {
            setupOkButton(target.getTemplateId(), target.getModuleId());
        }
    }
}
