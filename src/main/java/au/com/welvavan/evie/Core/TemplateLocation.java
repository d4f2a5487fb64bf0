package au.com.welvavan.evie.Core;

import com.google.gson.annotations.SerializedName;

/**
 * A template floorplan location
 */
public class TemplateLocation {
    @SerializedName("templateId")
    int templateId = 0;

    @SerializedName("moduleId")
    int moduleId = 0;

    /**
     * Gson uses this no-argument constructor, so absent keys leave both ids at 0.
     */
    public TemplateLocation() {
    }

    public TemplateLocation(int newTemplateId, int newModuleId) {
        // build the template location with the specified values
        templateId = newTemplateId;
        moduleId = newModuleId;
    }
}
