/*
 * Holds the Gson-mapped floorplan parameters for a template: a view type and floor module id that
 * default to 0, a current location, a destination and a list of target points. Each object field
 * starts out non-null.
 */
package au.com.welvavan.evie.Core;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * A set of floorplan arguments for a template
 */
public class FloorplanArguments {
    @SerializedName("viewType")
    public int viewType = 0;

    @SerializedName("floorModuleId")
    public int floorModuleId = 0;

    @SerializedName("currentLocation")
    public TemplateLocation currentLocation = new TemplateLocation();

    @SerializedName("destination")
    public TemplateLocation destination = new TemplateLocation();

    @SerializedName("targetPoints")
    public ArrayList<TemplateLocation> targetPoints = new ArrayList<TemplateLocation>();
}
