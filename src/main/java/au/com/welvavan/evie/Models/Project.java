package au.com.welvavan.evie.Models;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * One project offered by the build, as listed in the build settings' "availableEvents".
 */
public class Project {

    public String id;
    public String name;
    public String shortName;
    public String description;
    public String location;
    public double latitude;
    public double longitude;
    public Date startDate;
    public Date endDate;
    public int type;
    public String icon;

    /**
     * Nearest first, by great-circle distance from lat, lon.
     */
    public static void sortByDistance(List<Project> projects, final double lat, final double lon) {
        Collections.sort(projects, new Comparator<Project>() {
            @Override
            public int compare(Project a, Project b) {
                return Double.compare(distance(a, lat, lon), distance(b, lat, lon));
            }
        });
    }

    /**
     * Earliest start first. A project without a start date goes last.
     */
    public static void sortByDate(List<Project> projects) {
        Collections.sort(projects, new Comparator<Project>() {
            @Override
            public int compare(Project a, Project b) {
                if (a.startDate == null || b.startDate == null)
                    return a.startDate == null ? (b.startDate == null ? 0 : 1) : -1;
                return a.startDate.compareTo(b.startDate);
            }
        });
    }

    /**
     * The default order is the order the build settings listed, so the list is left as it is.
     */
    public static void sortDefault(List<Project> projects) {
    }

    private static double distance(Project p, double lat, double lon) {
        double dLat = Math.toRadians(p.latitude - lat);
        double dLon = Math.toRadians(p.longitude - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
