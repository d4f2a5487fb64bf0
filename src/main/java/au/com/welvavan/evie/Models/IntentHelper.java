/*
 * Routes links, coordinates and social-network handles to the activity that should show them. Map
 * requests go to the in-app HereMaps activity as double extras when MapAvailability reports it
 * available, and otherwise to maps.google.com or geo: URIs through ACTION_VIEW. Links are resolved
 * through ContentStore and FileUtils, then dispatched by suffix: PDFs to PdfDownloadTask, mp4 and
 * m4v to VideoPlayerActivity, the rest to a browser or a DocumentFragment pushed on a PageHost.
 * The social helpers rewrite partial handles into full URLs and all funnel into openWebLink. The
 * LinkedIn path can also hand off to LinkedInProfileCallback for an asynchronous server lookup.
 */
package au.com.welvavan.evie.Models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import au.com.welvavan.evie.Fragments.DocumentFragment;
import au.com.welvavan.evie.SharedUI.VideoPlayerActivity;
import au.com.welvavan.evie.Views.HereMaps;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class IntentHelper {

    /**
     * Only "Yes" acts, through CallClickListener with the given number; "No" has no listener, so
     * it just closes the dialog.
     */
    public static void showCallConfirmation(final Activity activity, final String number) {
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Call number")
                .setMessage("Do you want to call this number?")
                .setPositiveButton("Yes", new CallClickListener(activity, number))
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Null or empty URLs are ignored. The URL is resolved and made absolute before the suffix
     * test, which runs on a lowercased copy, so "Guide.PDF" still goes to PdfDownloadTask.
     */
    public static void openLink(Context context, String url) {
        if (url == null || url.length() == 0) return;
        url = UrlUtils.absoluteUrl(ContentStore.resolve(context, url));
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.endsWith("pdf"))
            new PdfDownloadTask(context).execute(url);
        else if (lowerUrl.endsWith("mp4") || lowerUrl.endsWith("m4v"))
            playVideo(context, url);
        else
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * With in-app maps the point becomes a route from the user's position; otherwise it is passed
     * as the daddr directions target.
     */
    public static void showMap(Context context, String lat, String lng) {
        if (MapAvailability.isAvailable()) {
            showMapFromHere(context, lat, lng);
        } else {
            String url = "http://maps.google.com/maps?daddr=" + lat + "," + lng;
            Log.i("WELVAVAN", url);
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * In-app, the point is shown with a marker and a "0","0" destination; otherwise a geo URI is
     * built. Spaces become '+' and parentheses are removed because the label itself is wrapped in
     * parentheses, so "Hall (A)" gives "geo:lat,lng?q=lat,lng(Hall+A)".
     */
    public static void showLocation(Context context, String lat, String lng, String label) {
        if (MapAvailability.isAvailable()) {
            showRoute(context, lat, lng, "0", "0", true, false);
        } else {
            String cleanLabel = label.replace(" ", "+").replace("(", "").replace(")", "");
            String url = "geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + cleanLabel + ")";
            Log.i("GEO", url);
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Does nothing when in-app maps are unavailable, and returns silently if either coordinate
     * fails to parse.
     */
    public static void showHereMap(Context context, String latStr, String longStr, String venueId, String spaceId) {
        if (MapAvailability.isAvailable()) {
            double lat = 0;
            double lon = 0;

            try {
                lat = Double.parseDouble(latStr);
                lon = Double.parseDouble(longStr);
            } catch (Exception e) {
                return;
            }

            Intent intent = new Intent(context.getApplicationContext(), HereMaps.class);
            intent.putExtra("lat", lat);
            intent.putExtra("long", lon);
            intent.putExtra("venueId", venueId);
            intent.putExtra("spaceId", spaceId);
            context.startActivity(intent);
        }
    }

    /**
     * Any of the four strings failing to parse aborts the call with no feedback. Unlike showMap,
     * there is no availability check here, so HereMaps is always the target.
     */
    public static void showRoute(Context context, String latStr, String longStr, String destLatStr, String destLongStr, boolean addMarkerAtFocusPoint, boolean routeFromUserPosition) {
        double lat = 0;
        double lon = 0;
        double dlat = 0;
        double dlon = 0;

        try {
            lat = Double.parseDouble(latStr);
            lon = Double.parseDouble(longStr);
            dlat = Double.parseDouble(destLatStr);
            dlon = Double.parseDouble(destLongStr);
        } catch (Exception e) {
            return;
        }

        Intent intent = new Intent(context.getApplicationContext(), HereMaps.class);
        intent.putExtra("lat", lat);
        intent.putExtra("long", lon);
        intent.putExtra("destLat", dlat);
        intent.putExtra("destLong", dlon);
        intent.putExtra("addMarkerAtFocusPoint", addMarkerAtFocusPoint);
        intent.putExtra("routeFromUserPosition", routeFromUserPosition);
        context.startActivity(intent);
    }

    /**
     * The suffix is tested on the raw URL but the resolved fullUrl is what gets opened. Any other
     * file type opens in a DocumentFragment one level deeper than depth, pushed from the current
     * depth.
     */
    public static void openAttachment(PageHost pageHost, String title, String url, int depth) {
        if (url == null || url.length() == 0) return;
        String urlLower = url.toLowerCase();
        String fullUrl = ContentStore.resolve(pageHost.getContext(), url);
        if (urlLower.endsWith("pdf"))
            new PdfDownloadTask(pageHost.getContext()).execute(fullUrl);
        else if (urlLower.endsWith("mp4") || urlLower.endsWith("m4v")) {
            playVideo(pageHost.getContext(), fullUrl);
        } else {
            fullUrl = FileUtils.normalizeUrl(fullUrl);
            DocumentFragment fragment = new DocumentFragment();
            fragment.setParam(title, fullUrl);
            fragment.setDepth(depth + 1);
            pageHost.pushFragment(fragment, depth, true);
        }
    }

    /**
     * The URL is normalized once before dispatch; action types 2 and 7 both open a browser, and
     * any type other than 1, 2, 5, 6 and 7 does nothing.
     */
    public static void handleAction(PageHost pageHost, int depth, int actionType, String url, String title) {
        url = FileUtils.normalizeUrl(url);
        switch (actionType) {
            case 1: // attachment
                openAttachment(pageHost, title, url, depth);
                break;
            case 2:
            case 7:
                openWebLink(pageHost.getContext(), url);
                break;
            case 5: // pdf
                new PdfDownloadTask(pageHost.getContext()).execute(url);
                break;
            case 6: // video
                playVideo(pageHost.getContext(), url);
                break;
        }
    }

    /**
     * Resolves through ContentStore, then normalizes, then hands the result to whatever app
     * handles ACTION_VIEW; every social helper below ends here.
     */
    public static void openWebLink(Context context, String url) {
        if (url == null || url.length() == 0) return;
        url = ContentStore.resolve(context, url);
        url = FileUtils.normalizeUrl(url);
        context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * In-app, the map starts at the user's position with the given point only as a fallback;
     * without in-app maps the coordinates are not used at all.
     */
    public static void showMapWithBackup(Context context, String latStr, String longStr) {
        if (MapAvailability.isAvailable()) {
            double lat = 0;
            double lon = 0;

            try {
                lat = Double.parseDouble(latStr);
                lon = Double.parseDouble(longStr);
            } catch (Exception e) {
                return;
            }

            Intent intent = new Intent(context.getApplicationContext(), HereMaps.class);
            intent.putExtra("backupLat", lat);
            intent.putExtra("backupLong", lon);
            intent.putExtra("startAtUserPos", true);
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps")));
        }
    }

    /**
     * The map is centred on the destination while the first pair is the route start, so
     * "lat"/"long" and "destLat"/"destLong" carry the same values.
     */
    public static void showRouteFromStart(Context context, String latStr, String longStr, String destLatStr, String destLongStr) {
        double lat = 0;
        double lon = 0;
        double dlat = 0;
        double dlon = 0;

        try {
            lat = Double.parseDouble(latStr);
            lon = Double.parseDouble(longStr);
            dlat = Double.parseDouble(destLatStr);
            dlon = Double.parseDouble(destLongStr);
        } catch (Exception e) {
            return;
        }

        Intent intent = new Intent(context.getApplicationContext(), HereMaps.class);
        intent.putExtra("lat", dlat);
        intent.putExtra("long", dlon);
        intent.putExtra("startLat", lat);
        intent.putExtra("startLong", lon);
        intent.putExtra("destLat", dlat);
        intent.putExtra("destLong", dlon);
        context.startActivity(intent);
    }

    static void openLinkedInProfile(Context context, boolean openInApp, int profileId) {
        if (openInApp) {
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("linkedin://profile/" + profileId)));
        } else {
            openWebLink(context, "http://www.linkedin.com/profile/view?id=" + profileId);
        }
    }

    public static void openInstagram(Context context, String url) {
        if (url.startsWith("http"))
            openWebLink(context, url);
        else if (url.startsWith("instagram.com") || url.startsWith("www.instagram"))
            openWebLink(context, "https://" + url);
        else if (url.startsWith("/"))
            openWebLink(context, "https://www.instagram.com" + url);
        else if (url.startsWith("@"))
            openWebLink(context, "https://www.instagram.com/" + url.replace("@", ""));
        else
            openWebLink(context, "https://www.instagram.com/" + url);
    }

    /**
     * Shows a single point in HereMaps with no availability check; unparsable coordinates return
     * silently.
     */
    public static void showMapAt(Context context, String latStr, String longStr) {
        double lat = 0;
        double lon = 0;

        try {
            lat = Double.parseDouble(latStr);
            lon = Double.parseDouble(longStr);
        } catch (Exception e) {
            return;
        }

        Intent intent = new Intent(context.getApplicationContext(), HereMaps.class);
        intent.putExtra("lat", lat);
        intent.putExtra("long", lon);
        context.startActivity(intent);
    }

    /**
     * Without in-app maps the four strings go into the URL unparsed, e.g. from "-33.8","151.2" to
     * "-37.8","144.9" gives saddr=-33.8,151.2&daddr=-37.8,144.9.
     */
    public static void showRouteBetween(final Context context, String fromLat, String fromLng, String toLat, String toLng) {
        if (MapAvailability.isAvailable()) {
            showRouteFromStart(context, fromLat, fromLng, toLat, toLng);
        } else {
            String url = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", fromLat, fromLng, toLat, toLng);
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void openFacebook(Context context, String url) {
        url = url.toLowerCase();
        if (url.startsWith("http"))
            openWebLink(context, url); // full URL
        else if (url.startsWith("facebook.com") || url.startsWith("www.facebook") || url.startsWith("m.facebook"))
            openWebLink(context, "https://" + url);
        else if (url.startsWith("/"))
            openWebLink(context, "https://www.facebook.com" + url);
        else
            openWebLink(context, "https://www.facebook.com/" + url);
    }

    /**
     * Focus, start and destination are all the same point, and routeFromUserPosition asks HereMaps
     * to route from the user to it.
     */
    public static void showMapFromHere(Context context, String latStr, String longStr) {
        double lat = 0;
        double lon = 0;

        try {
            lat = Double.parseDouble(latStr);
            lon = Double.parseDouble(longStr);
        } catch (Exception e) {
            return;
        }

        Intent intent = new Intent(context.getApplicationContext(), HereMaps.class);
        intent.putExtra("lat", lat);
        intent.putExtra("long", lon);
        intent.putExtra("startLat", lat);
        intent.putExtra("startLong", lon);
        intent.putExtra("destLat", lat);
        intent.putExtra("destLong", lon);
        intent.putExtra("routeFromUserPosition", true);
        context.startActivity(intent);
    }

    public static void openLinkedIn(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;

        try {
            boolean openInApp = FileUtils.isAppInstalled(context, "com.linkedin.android");

            // matches needs the whole string to be digits; a value too large for int makes
            // parseInt throw, and the catch below shows the error toast.
            if (url.matches("\\d+")) {
                //this is a linkedin profile id
                openLinkedInProfile(context, openInApp, Integer.parseInt(url));
                return;
            }

            url = url.toLowerCase();

            if (openInApp == false && url.startsWith("http")) {
                openWebLink(context, url);
            } else if (url.startsWith("ln.") || url.startsWith("www.") || url.startsWith("au.")) {
                openWebLink(context, "http://" + url);
            } else {
                // For "...view?id=123&trk=x", idIndex points at "id=", so substring(idIndex + 3,
                // idParamEnd) yields "123"; without '&' the id runs to the end of the string.
                int idIndex = url.indexOf("id=");
                if (idIndex >= 0) {
                    //this looks like a regular linkedin profile url
                    // strip off parameters based on assuming they occur after the id parameter
                    int idParamEnd = url.indexOf("&", idIndex);
                    if (idParamEnd > 0)
                        openLinkedInProfile(context, openInApp, Integer.parseInt(url.substring(idIndex + 3, idParamEnd)));
                    else
                        openLinkedInProfile(context, openInApp, Integer.parseInt(url.substring(idIndex + 3)));
                    return;
                }

                // The lookup below is asynchronous, so this toast is the only feedback until
                // LinkedInProfileCallback answers.
                Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show();

                JSONObject params = ContentStore.baseRequest(context);
                params.put("supplied", url);

                // The supplied URL is posted to the API base URL together with the fields from
                // ContentStore.baseRequest; opening the profile then happens in the callback.
                LinkedInProfileCallback callback = new LinkedInProfileCallback(ApiConfig.getBaseUrl(), openInApp, context);
                callback.execute(params);
                return;
            }
        } catch (Exception e) {
            Toast.makeText(context, "Unable to open LinkedIn Profile", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The player receives the URL as the "videoAddress" extra; no suffix or emptiness check is
     * made here.
     */
    public static void playVideo(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoAddress", url);
        context.startActivity(intent);
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to email apps.
     */
    public static void sendEmail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.fromParts("mailto", email, null));
        context.startActivity(Intent.createChooser(intent, "Send email..."));
    }

    public static void openTwitter(Context context, String twitterHandle) {
        if (twitterHandle == null) return;
        try {
            if (twitterHandle.length() < 3)
                return;
            if (twitterHandle.substring(0, 1).equals("@"))
                twitterHandle = twitterHandle.substring(1);

            String newURI = "twitter://user?screen_name=" + twitterHandle;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newURI)));

        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + twitterHandle)));
        }
    }

    /**
     * The query is URL-encoded as ISO-8859-1 into the daddr parameter, so spaces become '+'.
     */
    public static void openMapSearch(Context context, String query) {
        try {
            String url = "http://maps.google.com/maps?daddr=" + URLEncoder.encode(query, "ISO-8859-1");
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (UnsupportedEncodingException ue) {
            Toast.makeText(context, "Unable to open map", Toast.LENGTH_LONG).show();
        }
    }
}
