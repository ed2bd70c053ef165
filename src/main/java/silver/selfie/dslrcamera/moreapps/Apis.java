/*
 * Holds mutable static values shared by the whole process: a service base address, an id string,
 * two app lists, two text settings, a counter and six drawable ids.
 */
package silver.selfie.dslrcamera.moreapps;

import java.util.ArrayList;

import silver.selfie.dslrcamera.R;

public class Apis {

    public static String Host = "http://apps.example/diversity/service/app_link/";

    public static String GLOB_ID = "5";


    public static ArrayList<MoreHolder> apps_list = new ArrayList();

    public static ArrayList<MoreHolder> apps_exitmid = new ArrayList();

    public static String PRIVACY_POLICY = "";
    public static String MORE_APPS = "";

    public static int cnt = 0;
    /**
     * Six drawable ids in a fixed order, so valid indexes run 0 to 5.
     */
    public static int [] garr = { R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g5, R.drawable.g6};

}
