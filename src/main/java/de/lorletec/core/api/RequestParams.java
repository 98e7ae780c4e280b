/*
 * Builds the filter values for one kind of API request: language, country, select, project, and
 * two sub-levels under the project. The int code given to the constructor picks one private init
 * method. That method reads the passed Settings through s.C(), s.q(), s.B() and s.d, plus the
 * optional Prefs and CategoryType, and writes the public fields. Many branches split on
 * BuildConfig.a or BuildConfig.b. Sub-levels often get the literal "$null", alone or joined to a
 * value by a comma. Any field a branch does not touch stays null for the caller.
 */
package de.lorletec.core.api;

import de.lorletec.BaseLorleTecApp;
import de.lorletec.BuildConfig;
import de.lorletec.LorleTecApp;
import de.lorletec.api.enums.CategoryType;
import de.lorletec.common.utils.Compare;
import de.lorletec.common.utils.Empty;
import de.lorletec.core.db.Settings;
import de.lorletec.core.store.Prefs;

/**
 * Class that initialize parameters based on the section which call is made
 */
public class RequestParams {

    /**
     * Section codes passed as n; each one maps to exactly one init method in the constructor's
     * switch.
     */
    public static final int PHOTOMISSION = 1;
    public static final int WOD = 2;
    public static final int WOD_HOME = 3;
    public static final int SHOP = 4;
    public static final int CATEGORIES = 5;
    public static final int PROJECT_SECTIONS = 6;
    public static final int EXERCISES = 7;
    public static final int BANNERS = 8;

    /**
     * Set only by initPhotomission; null for every other section.
     */
    public String language;

    /**
     * Set only for SHOP, by getShopCountryParam.
     */
    public String country;

    /**
     * Filled by wodSelect, so only WOD, WOD_HOME and playlist CATEGORIES get a value.
     */
    public String select;

    public String project;

    /**
     * Sub-levels hold null, the "$null" marker, a value, or "$null," joined to a value.
     */
    public String subProject;
    public String subSubProject;

    /**
     * Settings and Prefs are passed as null here. WOD_HOME reads neither, and BANNERS reads no
     * Settings while BuildConfig.b is false. Every other section dereferences s, so it throws
     * NullPointerException through this constructor.
     */
    public RequestParams(final int n) {
        this(n, null, null);
    }

    /**
     * Prefs is null here. WOD and playlist CATEGORIES read it when BuildConfig.a holds, and so
     * does EXERCISES when Empty.d(s.C().b) holds.
     */
    public RequestParams(final int n, final Settings s) {
        this(n, s, null);
    }

    public RequestParams(final int n, final Settings s, final Prefs prefs) {
        this(n, s, prefs, null);
    }

    /**
     * The switch has no default, so a code outside 1..8 leaves every field null. type is read only
     * by CATEGORIES.
     */
    public RequestParams(final int n, final Settings s, final Prefs prefs, final CategoryType type) {
        switch (n) {
            case PHOTOMISSION: {
                initPhotomission(s);
                break;
            }
            case WOD: {
                initWod(s, prefs);
                break;
            }
            case WOD_HOME: {
                initWodLast();
                break;
            }
            case SHOP: {
                initShop(s);
                break;
            }
            case CATEGORIES: {
                initCategories(s, prefs, type);
                break;
            }
            case PROJECT_SECTIONS: {
                initSections(s);
                break;
            }
            case EXERCISES: {
                initExercises(s, prefs);
                break;
            }
            case BANNERS: {
                initBanners(s);
                break;
            }
        }
    }

    /**
     * When BuildConfig.b is false, only project is written (null) and both sub-levels stay null.
     * Otherwise project is "". subSubProject alone gets "$null" if Empty.d(s.C().h) holds; if not,
     * both sub-levels get it when Empty.d(s.C().b) holds.
     */
    private void initBanners(final Settings s) {
        if (!BuildConfig.b) {
            this.project = null;
        } else {
            this.project = "";
            // project id of the Branch
            if (Empty.d(s.C().h)) {
                this.subSubProject = "$null";
            } else if (Empty.d(s.C().b)) {
                this.subProject = "$null";
                this.subSubProject = "$null";
            }
        }
    }

    /**
     * When Empty.d(s.C().b) holds, project falls to getAppProject. Otherwise it comes from the
     * method s.C().g(), not the field g read elsewhere.
     */
    private void initExercises(final Settings s, final Prefs prefs) {
        if (Empty.d(s.C().b)) {
            String prj = "";
            if (!Empty.d(prj)) {
                this.project = prj;
            } else {
                // the provider country chooses the project
                this.project = getAppProject(prefs);
            }
        } else {
            this.project = s.C().g();
        }
    }

    private void initPhotomission(final Settings s) {
        // language is "" when BaseLorleTecApp.o() holds, otherwise LorleTecApp.B().
        this.language = BaseLorleTecApp.o() ? "" : LorleTecApp.B();
        String preselectNull = "";

        this.subProject = null;
        this.subSubProject = null;

        String projectNomination = s.C().f;
        // When Empty.d(preselectNull) holds, BuildConfig.b swaps projectNomination to s.C().g and
        // leaves preselectNull as it is. Without BuildConfig.b, preselectNull becomes the default
        // project id while projectNomination stays s.C().f.
        if (Empty.d(preselectNull)) {
            if (BuildConfig.b) {
                projectNomination = s.C().g;
            } else {
                preselectNull = "prj::40bd67fc-84d2-4f92-aa8e-afb44db46839";
            }
        }

        // This branch is taken when Empty.d(s.C().b) holds or Compare.b rejects the pair. project
        // becomes preselectNull, and subProject is marked only when BuildConfig.b is false.
        if (Empty.d(s.C().b) || !Compare.b(projectNomination, preselectNull)) {
            this.project = preselectNull;
            if (!BuildConfig.b) {
                this.subProject = "$null";
            }
            this.subSubProject = "$null";
        } else {
            // When s.C().g passes, it goes to subProject and project stays null; only otherwise
            // does project get preselectNull.
            if (!Empty.d(s.C().g)) {
                this.subProject = s.C().g;
            } else {
                this.project = preselectNull;
            }
            if (!Empty.d(s.C().h)) {
                // With h "x", subSubProject becomes "$null,x".
                this.subSubProject = "$null" + "," + s.C().h;
            }
        }
    }

    /**
     * A playlist type reuses initWod, which also sets select. A course type uses s.C().e0 and
     * s.C().f0. Any other type, null included, takes the last branch.
     */
    private void initCategories(final Settings s, final Prefs prefs, final CategoryType type) {
        if (CategoryType.playlist.equals(type)) {
            initWod(s, prefs);
        } else if (CategoryType.course.equals(type)) {
            if (!Empty.d(s.C().e0)) {
                this.project = s.C().e0;
                // f0 1 marks only subSubProject, f0 2 clears both, and any other value marks only
                // subProject.
                switch (s.C().f0) {
                    case 1: {
                        this.subProject = null;
                        this.subSubProject = "$null";
                        break;
                    }
                    case 2: {
                        this.subProject = null;
                        this.subSubProject = null;
                        break;
                    }
                    default: {
                        this.subProject = "$null";
                        this.subSubProject = null;
                        break;
                    }
                }

            } else {
                // Reached when Empty.d(s.C().e0) holds; this is the same layout as the generic
                // branch below, except that subProject starts null.
                this.subProject = null;
                this.subSubProject = "$null";
                if (!BuildConfig.b) {
                    this.project = "prj::40bd67fc-84d2-4f92-aa8e-afb44db46839";

                    // filter by Chain and gym
                    if (!Empty.d(s.C().g)) {
                        // The old subProject and a comma go in front only when
                        // Empty.d(this.subProject) is false. Otherwise subProject is just g.
                        this.subProject = (Empty.d(this.subProject) ? "" : this.subProject + ",") + s.C().g;
                    }
                    if (!Empty.d(s.C().h)) {
                        this.subSubProject = s.C().h;
                    }
                } else {
                    // Under BuildConfig.b, sub-levels come from g and h only when Empty.d(s.C().b)
                    // fails. When it holds, subSubProject is cleared and subProject keeps its
                    // null.
                    this.project = "";

                    // is the user has a branch?
                    if (Empty.d(s.C().b)) {
                        this.subSubProject = null;
                    } else {
                        // set the chain and the gym from user
                        if (!Empty.d(s.C().g)) {
                            this.subProject = s.C().g;
                        }
                        if (!Empty.d(s.C().h)) {
                            this.subSubProject = s.C().h;
                        }
                    }
                }
            }
        } else {
            this.subProject = "$null";
            this.subSubProject = "$null";
            if (!BuildConfig.b) {
                this.project = "prj::40bd67fc-84d2-4f92-aa8e-afb44db46839";
                // filter by Chain and gym
                if (!Empty.d(s.C().g)) {
                    // Starting from "$null" with g "c1", this yields "$null,c1" when
                    // Empty.d("$null") is false.
                    this.subProject = (Empty.d(this.subProject) ? "" : this.subProject + ",") + s.C().g;
                }
            } else {
                this.project = "";
                this.subProject = null;

                // is the user has a branch?
                if (Empty.d(s.C().b)) {
                    this.subSubProject = null;
                } else {
                    // filter by the chain and the gym of the users branch
                    if (!Empty.d(s.C().g)) {
                        this.subProject = s.C().g;
                    }
                    if (!Empty.d(s.C().h)) {
                        this.subSubProject = s.C().h;
                    }
                }
            }
        }
    }

    /**
     * country is set before buildShopProjectParam, which may later overwrite the sub-level marker
     * it writes first.
     */
    private void initShop(final Settings s) {
        this.country = getShopCountryParam(s);
        buildShopProjectParam(s);
    }

    /**
     * project comes from Prefs only under BuildConfig.a, and falls back to the default id when
     * Empty.d rejects it. subProject becomes "$null,<g>" only when both s.C().b and s.C().g pass,
     * e.g. g "c1" gives "$null,c1".
     */
    private void initWod(final Settings s, final Prefs prefs) {
        wodSelect();
        if (BuildConfig.a) {
            this.project = prefs.getCountryProject();
            if (Empty.d(this.project)) {
                this.project = "prj::40bd67fc-84d2-4f92-aa8e-afb44db46839";
            }
        } else {
            this.project = "prj::40bd67fc-84d2-4f92-aa8e-afb44db46839";
        }
        if (!Empty.d(s.C().b) && !Empty.d(s.C().g)) {
            this.subProject = "$null" + "," + s.C().g;
        } else {
            this.subProject = "$null";
        }
        this.subSubProject = "$null";
    }


    /**
     * WOD call for Home screen
     */
    private void initWodLast() {
        // Fixed project and markers that ignore Settings, which is why WOD_HOME works with the
        // one-argument constructor.
        this.project = "prj::01f61104-4bde-431a-9c59-3a7e592cef22";
        this.subProject = "$null";
        this.subSubProject = "$null";
        wodSelect();
    }

    /**
     * project prefers s.C().g; without it, the result is "" under BuildConfig.b or the default id
     * otherwise. subSubProject takes h only under BuildConfig.b.
     */
    private void initSections(final Settings s) {
        if (!Empty.d(s.C().g)) {
            this.project = s.C().g;
        } else if (BuildConfig.b) {
            this.project = "";
        } else {
            this.project = "prj::40bd67fc-84d2-4f92-aa8e-afb44db46839";
        }

        if (BuildConfig.b) {
            if (!Empty.d(s.C().h)) {
                this.subSubProject = s.C().h;
            } else {
                this.subSubProject = "$null";
            }
        } else {
            this.subSubProject = "$null";
        }
    }

    /**
     * Used by initExercises. The Prefs country project wins only under BuildConfig.a and when
     * Empty.d rejects it.
     */
    private String getAppProject(final Prefs prefs) {
        if (BuildConfig.a) {
            String prj = prefs.getCountryProject();
            if (!Empty.d(prj)) {
                return prj;
            }
        }
        return BuildConfig.b ? "" : "prj::40bd67fc-84d2-4f92-aa8e-afb44db46839";
    }

    private void buildShopProjectParam(final Settings s) {
        // One sub-level is marked up front according to BuildConfig.b; the own-shop branches below
        // may clear it again.
        if (!BuildConfig.b) {
            this.subProject = "$null";
        } else {
            this.subSubProject = "$null";
        }
        String prj = "";
        if (!Empty.d(prj)) {
            this.project = prj;
        }
        // The own-shop path needs BuildConfig.b, s.d.z() and s.q().hasOwnShop all true. Anything
        // else uses the fixed shop project.
        if (BuildConfig.b && s.d.z() && s.q().hasOwnShop) {
            if (!Empty.d(s.d.C.p)) {
                // can use the own shop?
                if (s.d.C.a()) {
                    // use the branch
                    if (!Empty.d(s.C().h)) {
                        this.project = s.C().h;
                        this.subProject = null;
                        this.subSubProject = null;
                    } else if (!Empty.d(s.C().g)) {
                        // use the shop of the gym
                        this.project = s.C().g;
                        this.subProject = null;
                        this.subSubProject = "$null";
                    } else {
                        this.project = "";
                    }
                } else if (!Empty.d(s.C().g)) {
                    this.project = s.C().g;
                    this.subProject = null;
                    this.subSubProject = "$null";
                } else {
                    this.project = "";
                }
            } else {
                // Used when Empty.d(s.d.C.p) holds; project is s.C().d(), or the fixed shop
                // project if Empty.d rejects that value.
                String branchShop = s.C().d();
                if (Empty.d(branchShop)) {
                    this.project = "prj::01f61104-4bde-431a-9c59-3a7e592cef22";
                } else {
                    this.project = branchShop;
                }
            }
        } else {
            // use the default shop project
            this.project = "prj::01f61104-4bde-431a-9c59-3a7e592cef22";
        }
    }

    /**
     * Builds the country param for the shop
     */
    private String getShopCountryParam(final Settings s) {
        // The Settings country is used only when s.q().isCountryAllowed is true and
        // Empty.d(s.B().D) fails. Otherwise the result is "de".
        if (s.q().isCountryAllowed && !Empty.d(s.B().D)) {
            // setup the country from settings - if the country is allowed to see
            return s.B().D;
        } else if (!Empty.d("de")) {
            // use German as the default: to see products only from Germany
            return "de";
        } else {
            return null;
        }
    }

    private void wodSelect() {
        // A fixed comma-separated list of field paths with no spaces, shared by WOD, WOD_HOME and
        // playlist categories.
        this.select = "class_items.title," +
                "enable_livestream," +
                "class_livestream," +
                "created," +
                "name," +
                "leaderboard_settings," +
                "enable_HR," +
                "class_duration," +
                "class_type," +
                "media.thumb.cloudinary_name," +
                "media.thumb.cloudinary_id";
    }
}
