/*
 * Turns a module name and a link into a module id and the arguments that module is started with.
 * getModuleId maps host names and their aliases to ids. getModuleArguments takes one of two paths:
 * a URL that starts with the app's own scheme is split by ElberexLinkParser and dispatched on its
 * host, and any other URL is parsed as an Android Uri and dispatched on the target module's id,
 * reading query parameters. Numbers taken from links go through parseIntSafe, so absent or
 * malformed values become 0, and cases with no handling return null.
 */
package com.elberex.modules;

import android.net.Uri;

import com.elberex.R;
import com.elberex.attestation.AttestationModuleArguments;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.screens.profile.ProfileModuleArguments;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsModuleArguments;
import com.elberex.discover.DiscoverModuleArguments;
import com.elberex.events.EventsModuleArguments;
import com.elberex.info.InfoModuleArguments;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.learn.LearnModuleArguments;
import com.elberex.message_chat.MessagesModuleArguments;
import com.elberex.myteam.MyTeamModuleArguments;
import com.elberex.rating.RatingModuleArguments;

public class ModuleArgumentsFactory {

    /**
     * Query key read from app-scheme links; any value other than "false" sets withoutHome.
     */
    public static final String ARGUMENT_SKIP_HOME = "skipHome";

    /**
     * Read once at construction from the application assembly; the badges case uses it to fall
     * back to the current user's id.
     */
    private UserStorage userStorage;

    public ModuleArgumentsFactory() {
        this.userStorage = BaseApp.getApplication().getAssembly().getInstance(UserStorage.class);
    }

    /**
     * Several aliases map to one id; for example "tests", "interviews" and "competencies" all give
     * 43780. A null string, from a link without a host, gives -1.
     */
    public int getModuleId(String moduleString) {
        if (moduleString == null) {
            return -1;
        }

        switch (moduleString) {
            case "courses":
            case "trainings":
                return 43783;

            case "evaluations":
            case "tests":
            case "interviews":
            case "competencies":
                return 43780;

            case "information":
            case "certificates":
            case "infos":
                return 43781;

            case "discovers":
                return 43784;

            case "ratings":
            case "badges":
            case "achievements":
                return 43800;

            case "myteam-users":
            case "myteam-materials":
                return 43844;

            case "messages":
            case "reminders":
                return 43792;

            case "results":
                return 43944;

            case "profile":
                return 43786;

            case "events":
                return 3122018;

            // Unknown names give -1, including "shop", "dashboard" and "team", which getModules
            // does use as configuration keys.
            default:
                return -1;
        }
    }

    public ModuleArguments getModuleArguments(Module module, String url) {
        // Only links that start with the app scheme string take the parser path; the check is a
        // plain prefix match on the raw URL.
        if (url.startsWith(BaseApp.getApplication().getString(R.string.app_schema))) {
            ElberexLinkParser parser = new ElberexLinkParser(url);
            // withoutHome is false only when skipHome is exactly "false"; "true" or any other text
            // gives true. Most cases below pass it on only when the link also has a non-empty
            // path.
            boolean withoutHome = !parser.getQuery(ARGUMENT_SKIP_HOME).equals(Boolean.FALSE.toString());

            switch (parser.getHost()) {
                case "competencies":
                case "tests":
                case "interviews": {
                    // Without an id in the link, the main view opens with id -1; with an id such
                    // as 12, the show view opens for 12.
                    int id = -1;
                    String viewType = "main";
                    if (parser.getId() != null) {
                        id = parser.getId().intValue();
                        viewType = "show";
                    }

                    return new AttestationModuleArguments(id, parser.getHost(), viewType, parser.getPath().length() > 0 && withoutHome);
                }

                case "myteam-users":
                case "myteam-materials": {
                    // The host name is passed through unchanged; the other two arguments are
                    // fixed.
                    return new MyTeamModuleArguments(parser.getHost(), false, null);
                }

                case "ratings":
                    return new RatingModuleArguments(parser.getHost());

                case "badges":
                    // A badge id opens that reward's details; without one, the rating for the
                    // current user opens.
                    if (parser.getId() != null) {
                        int id = parser.getId().intValue();
                        return new RewardDetailsModuleArguments(id);
                    }

                    return new RatingModuleArguments("user", userStorage.getUser().getId(), 0);

                case "information":
                case "certificates":
                case "infos": {
                    // Catalog and material ids come from named path parameters, and missing ones
                    // become 0.
                    int catalogId = parseIntSafe(parser.getPathParams().get("catalogs"));
                    int materialId = parseIntSafe(parser.getPathParams().get("materials"));
                    String type = parser.getHost();
                    // These three hosts split three ways: certificates ignores the ids,
                    // information needs a catalog id, and infos reaches the profile arguments at
                    // the end.
                    if (type.equals("certificates")){
                        return new InfoModuleArguments(InfoModuleArguments.InfoType.CERTIFICATE, withoutHome);
                    }else if (type.equals("information")){
                        // A catalog id of 0, whether absent or unparsable, yields no arguments.
                        if (catalogId == 0) return null;
                        if (materialId==0){
                            // With a catalog but no material, the flag is true only when
                            // getInteractive finds a category and that category has HTML.
                            InfoCategoryBean category = BaseApp.getApplication().getAssembly().getInstance(InfoCategoryProvider.class).getInteractive(catalogId);
                            return new InfoModuleArguments(catalogId, category ==null? false: category.getHtml() !=null, withoutHome);
                        }else {
                            return new InfoModuleArguments(catalogId, materialId, InfoModuleArguments.InfoType.MATERIAL, withoutHome);
                        }
                    }
                    return new ProfileModuleArguments(ProfileModuleArguments.ProfileTab.DATA);
                }

                case "courses":
                    if (parser.getId() != null) {
                        int id = parser.getId().intValue();
                        // Courses, discovers and events all need an id and return null without
                        // one; withoutHome counts only when the link has a path.
                        return new LearnModuleArguments(id, parser.getPath().length() > 0 && withoutHome, "id");
                    }
                    return null;

                case "discovers":
                    if (parser.getId() != null) {
                        int id = parser.getId().intValue();
                        return new DiscoverModuleArguments(id, "id", parser.getPath().length() > 0 && withoutHome);
                    }
                    return null;

                case "messages":
                    return new MessagesModuleArguments();

                case "profile":
                    return new ProfileModuleArguments(ProfileModuleArguments.ProfileTab.DATA);

                case "events":
                    if (parser.getId() != null) {
                        int id = parser.getId().intValue();
                        return new EventsModuleArguments(id, parser.getPath().length() > 0 && withoutHome);
                    }
                    return null;
            }

            // Any host not handled above gives null.
            return null;
        }

        // For non-scheme URLs, the module's id decides which query parameters matter, and every
        // withoutHome-style flag is false.
        Uri uri = Uri.parse(url);
        switch (module.getId()) {
            case 43783:
                int id = parseIntSafe(uri.getQueryParameter("id"));
                // isFinalTest=true switches the lookup type from "id" to "final-test"; a missing
                // flag counts as false.
                String type = uri.getBooleanQueryParameter("isFinalTest", false) ?
                        "final-test" : "id";
                return new LearnModuleArguments(id, false, type);

            case 43781:
                String interactiveId = uri.getQueryParameter("interactiveId");
                // interactiveId takes precedence over categoryId and materialId.
                if (interactiveId != null) {
                    return new InfoModuleArguments(parseIntSafe(interactiveId), true, false);
                }
                int categoryId = parseIntSafe(uri.getQueryParameter("categoryId"));
                String materialId = uri.getQueryParameter("materialId");
                if (materialId != null)
                    return new InfoModuleArguments(categoryId, parseIntSafe(materialId), InfoModuleArguments.InfoType.MATERIAL, false);
                return new InfoModuleArguments(categoryId, false);

            case 43780:
                String testId = uri.getQueryParameter("testId");
                // A testId marks a test; without one the link is read as an interview, so
                // interviewId=5 gives interviews id 5, and no id at all gives 0.
                boolean isInterview = testId == null;
                int id2 = isInterview ? parseIntSafe(uri.getQueryParameter("interviewId")) : parseIntSafe(testId);
                return new AttestationModuleArguments(id2, isInterview ? "interviews" : "tests", "show", false);

            case 43786:
                // The parsed status, 0 when absent, is turned into a tab by ProfileTab's
                // valueIntOf.
                int status = parseIntSafe(uri.getQueryParameter("personal_data_status_change"));
                return new ProfileModuleArguments(ProfileModuleArguments.ProfileTab.Companion.valueIntOf(status));

            case 43792:
                uri.getQueryParameter("from");
                // The message arguments are fixed and do not depend on any query parameter.
                return new MessagesModuleArguments(false, 1);

            case 43784:
                int discoverId = parseIntSafe(uri.getQueryParameter("id"));
                return new DiscoverModuleArguments(discoverId, "", false);
        }

        // Any other module id, such as 43800 or 43944, gets null arguments.
        return null;
    }

    /**
     * Null, non-numeric and out-of-range text all become 0, so callers cannot tell a real 0 from a
     * failed parse.
     */
    private int parseIntSafe(String value) {
        if (value == null) return 0;
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
