package au.com.welvavan.evie.Models.content;

/**
 * One piece of content, addressed by its template id (the content type) and module id (the item
 * within it). The constructor takes the module id first.
 */
public class ContentItem {

    public int moduleId;
    public int templateId;

    public ContentItem(int moduleId, int templateId) {
        this.moduleId = moduleId;
        this.templateId = templateId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getTemplateId() {
        return templateId;
    }

    /**
     * The same as getModuleId.
     */
    public int getId() {
        return getModuleId();
    }

    /**
     * The same as getTemplateId.
     */
    public int getType() {
        return getTemplateId();
    }
}
