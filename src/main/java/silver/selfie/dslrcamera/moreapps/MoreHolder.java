package silver.selfie.dslrcamera.moreapps;

/**
 * Element type of Apis.apps_list and Apis.apps_exitmid.
 */
public class MoreHolder {
}
