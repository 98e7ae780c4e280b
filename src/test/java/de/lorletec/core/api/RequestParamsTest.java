/*
 * Builds RequestParams for each section from a fresh Settings and a preferences node holding
 * countryProject "prj::country", then checks the language, the country, select and the three
 * project levels. Each level is null, a plain project, "" or a string built from "$null" and
 * project ids. The expected values trace how the branch, chain, gym, contract, course level and
 * stored country project choose among these. The node is removed after each test, and the default
 * Locale is restored where a test changes it, since both are shared across the JVM.
 */
package de.lorletec.core.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.lorletec.api.enums.CategoryType;
import de.lorletec.core.db.Settings;
import de.lorletec.core.store.Prefs;

import java.util.Locale;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RequestParamsTest {

    private static final String DEFAULT = "prj::40bd67fc-84d2-4f92-aa8e-afb44db46839";
    private static final String SHOP_DEFAULT = "prj::01f61104-4bde-431a-9c59-3a7e592cef22";

    private Preferences node;
    private Prefs prefs;
    private Settings s;

    @Before
    public void setUp() {
        node = Preferences.userRoot().node("de/lorletec/test");
        node.put("countryProject", "prj::country");
        prefs = new Prefs(node);
        s = new Settings();
    }

    @After
    public void tearDown() throws Exception {
        node.removeNode();
    }

    private void user(final String b, final String g, final String h) {
        s.C().b = b;
        s.C().g = g;
        s.C().h = h;
    }

    private static void assertProjects(final RequestParams p, final String... expected) {
        // Every expected list in these tests follows this order: project, subProject,
        // subSubProject.
        assertArrayEquals(expected, new String[]{p.project, p.subProject, p.subSubProject});
    }

    private RequestParams params(final int section) {
        return new RequestParams(section, s, prefs);
    }

    @Test
    public void photomissionLanguageAndProjects() {
        Locale before = Locale.getDefault();
        try {
            // With a chain but no gym the sub-sub level is just "$null"; a gym, as below, is
            // appended after a comma.
            user("branch", "chain", null);
            Locale.setDefault(Locale.ENGLISH);
            RequestParams p = params(RequestParams.PHOTOMISSION);
            assertEquals("en", p.language);
            assertProjects(p, "", null, "$null");
            user("branch", "", "gym");
            assertProjects(params(RequestParams.PHOTOMISSION), "", null, "$null,gym");
            Locale.setDefault(Locale.GERMAN);
            // Under German the language comes out empty rather than "de".
            assertEquals("", params(RequestParams.PHOTOMISSION).language);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void wodFollowsCountryProjectAndBranch() {
        user("branch", "chain", null);
        RequestParams p = params(RequestParams.WOD);
        assertNotNull(p.select);
        // WOD takes the stored country project and lists the chain after "$null" on the sub level.
        assertProjects(p, "prj::country", "$null,chain", "$null");

        user("branch", null, null);
        assertProjects(params(RequestParams.WOD), "prj::country", "$null", "$null");

        // Without a branch the chain is dropped, and once the stored country project is gone the
        // DEFAULT project is used.
        user(null, "chain", null);
        node.remove("countryProject");
        assertProjects(params(RequestParams.WOD), DEFAULT, "$null", "$null");
    }

    @Test
    public void wodHomeIsFixed() {
        // WOD_HOME needs no settings: its projects are fixed and its select matches the one WOD
        // gets.
        RequestParams p = new RequestParams(RequestParams.WOD_HOME);
        assertProjects(p, SHOP_DEFAULT, "$null", "$null");
        assertEquals(params(RequestParams.WOD).select, p.select);
    }

    @Test
    public void shopWithoutOwnShopUsesDefaultProjectAndCountry() {
        s.q().isCountryAllowed = true;
        s.B().D = "at";
        RequestParams p = params(RequestParams.SHOP);
        assertEquals("at", p.country);
        assertProjects(p, SHOP_DEFAULT, null, "$null");

        // The profile country is used only when it is allowed and non-empty; otherwise the country
        // falls back to "de".
        s.q().isCountryAllowed = false;
        assertEquals("de", params(RequestParams.SHOP).country);
        s.q().isCountryAllowed = true;
        s.B().D = "";
        assertEquals("de", params(RequestParams.SHOP).country);
    }

    @Test
    public void shopOwnShopPaths() {
        s.q().hasOwnShop = true;
        user("branch", "chain", "gym");
        // A contract without ownShop takes the branch's shop project through User.d(), chain
        // "chain" before gym "gym", and SHOP_DEFAULT when both are missing.
        s.d.C = new Settings.Contract();
        // a contract without an own shop: the branch's shop project, the chain before the gym
        assertProjects(params(RequestParams.SHOP), "chain", null, "$null");
        user("branch", null, "gym");
        assertProjects(params(RequestParams.SHOP), "gym", null, "$null");
        user("branch", null, null);
        assertProjects(params(RequestParams.SHOP), SHOP_DEFAULT, null, "$null");

        // With ownShop set, the gym project wins and both lower levels are null; with only a chain
        // the chain is used, and with neither the project is "".
        s.d.C.p = "prj::own";
        s.d.C.ownShop = true;
        user("branch", "chain", "gym");
        assertProjects(params(RequestParams.SHOP), "gym", null, null);
        user("branch", "chain", null);
        assertProjects(params(RequestParams.SHOP), "chain", null, "$null");
        user("branch", null, null);
        assertProjects(params(RequestParams.SHOP), "", null, "$null");

        // With ownShop cleared and hasOwnShop still on, the chain is used, but a gym alone gives
        // "" rather than "gym".
        s.d.C.ownShop = false;
        user("branch", "chain", "gym");
        assertProjects(params(RequestParams.SHOP), "chain", null, "$null");
        user("branch", null, "gym");
        assertProjects(params(RequestParams.SHOP), "", null, "$null");
    }

    @Test
    public void categoriesByType() {
        user("branch", "chain", "gym");
        // A playlist category follows the WOD rules, while course and the default type put chain
        // and gym directly on the lower levels.
        assertProjects(new RequestParams(RequestParams.CATEGORIES, s, prefs, CategoryType.playlist),
                "prj::country", "$null,chain", "$null");
        assertProjects(new RequestParams(RequestParams.CATEGORIES, s, prefs, CategoryType.course),
                "", "chain", "gym");
        assertProjects(params(RequestParams.CATEGORIES), "", "chain", "gym");
        user(null, "chain", "gym");
        assertProjects(params(RequestParams.CATEGORIES), "", null, null);
    }

    @Test
    public void courseLevels() {
        // A course project replaces the top level. Course level 1 puts "$null" on the sub-sub
        // level, 2 puts it nowhere, and 0 puts it on the sub level.
        s.C().e0 = "prj::course";
        s.C().f0 = 1;
        RequestParams p = new RequestParams(RequestParams.CATEGORIES, s, prefs, CategoryType.course);
        assertProjects(p, "prj::course", null, "$null");
        s.C().f0 = 2;
        p = new RequestParams(RequestParams.CATEGORIES, s, prefs, CategoryType.course);
        assertProjects(p, "prj::course", null, null);
        s.C().f0 = 0;
        p = new RequestParams(RequestParams.CATEGORIES, s, prefs, CategoryType.course);
        assertProjects(p, "prj::course", "$null", null);
    }

    @Test
    public void projectSectionsFollowChainAndGym() {
        user("branch", "chain", "gym");
        assertProjects(params(RequestParams.PROJECT_SECTIONS), "chain", null, "gym");
        user("branch", null, null);
        assertProjects(params(RequestParams.PROJECT_SECTIONS), "", null, "$null");
    }

    @Test
    public void exercisesByBranchOrCountry() {
        // EXERCISES uses the gym when there is a branch, else the stored country project, else "".
        user("branch", "chain", "gym");
        assertProjects(params(RequestParams.EXERCISES), "gym", null, null);
        user(null, "chain", "gym");
        assertProjects(params(RequestParams.EXERCISES), "prj::country", null, null);
        node.remove("countryProject");
        assertProjects(params(RequestParams.EXERCISES), "", null, null);
    }

    @Test
    public void bannersPinTheMissingLevels() {
        // With nothing set only the sub-sub level gets "$null". With chain and gym but no branch
        // both lower levels get it, and with a branch both are null.
        assertProjects(params(RequestParams.BANNERS), "", null, "$null");
        user(null, "chain", "gym");
        assertProjects(params(RequestParams.BANNERS), "", "$null", "$null");
        user("branch", "chain", "gym");
        assertProjects(params(RequestParams.BANNERS), "", null, null);
    }

    @Test
    public void otherSectionLeavesEveryFieldNull() {
        // Section 0 matches no section and leaves every field null.
        RequestParams p = new RequestParams(0, s, prefs);
        assertProjects(p, null, null, null);
        assertArrayEquals(new String[3], new String[]{p.language, p.country, p.select});
    }
}
