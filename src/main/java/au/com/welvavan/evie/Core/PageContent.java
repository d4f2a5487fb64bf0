/*
 * Gson-mapped content for a page: header, body and footer type codes that default to -1, a header
 * URL, a title and subtitle, extra query-string pairs, a plugin data string and nested
 * FloorplanArguments. The map and the arguments object start out non-null.
 */
package au.com.welvavan.evie.Core;

import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

/**
 * A set of content data for a page
 */
public class PageContent {

    @SerializedName("headerType")
    public int headerType = -1;

    @SerializedName("headerUrl")
    public String headerUrl = null;

    @SerializedName("title")
    public String title = null;

    @SerializedName("subtitle")
    public String subtitle = null;

    @SerializedName("bodyType")
    public int bodyType = -1;

    @SerializedName("footerType")
    public int footerType = -1;

    @SerializedName("additionalQueryString")
    public HashMap<String, String> additionalQueryString = new HashMap<String, String>();

    @SerializedName("pluginData")
    public String pluginData = null;

    @SerializedName("floorplanArguments")
    public FloorplanArguments floorplanArguments = new FloorplanArguments();
}
