/*
 * Groups int resource identifiers into nested holder classes, one per resource kind, each with a
 * private constructor so that only its static fields are reachable. Every field is public static
 * but not final, so readers get the current value at run time instead of an inlined copy, and any
 * assignment elsewhere changes it for all readers. StyleableIds pairs an int array with index
 * fields that select its entries.
 */
package picker.constants;

/**
 * AAR 资源标识集中声明。
 */
public final class PickerResources {

    /**
     * Private and not called in this class, so the holder serves only to scope the nested classes.
     */
    private PickerResources() {
    }

    public static final class AttrIds {
        /**
         * The four values run consecutively, each one above the previous.
         */
        public static int attrOne = 2130772000;
        public static int attrTwo = 2130772001;
        public static int attrThree = 2130772002;
        public static int attrFour = 2130772003;

        private AttrIds() {
        }
    }

    public static final class AttrGroupIds {
        /**
         * These seven values reappear in the same order in StyleableIds.styleableArray as separate
         * literals, so reassigning a field here leaves the array unchanged.
         */
        public static int groupOne = 2130904545;
        public static int groupTwo = 2130904546;
        public static int groupThree = 2130904547;
        public static int groupFour = 2130904548;
        public static int groupFive = 2130904549;
        public static int groupSix = 2130904550;
        public static int groupSeven = 2130904551;

        private AttrGroupIds() {
        }
    }

    public static final class ColorIds {
        public static int colorOne = 2131034697;
        public static int colorTwo = 2131034698;
        public static int colorThree = 2131034699;
        public static int colorFour = 2131034700;
        public static int colorFive = 2131034701;
        public static int colorSix = 2131034702;
        public static int colorSeven = 2131034703;
        public static int colorEight = 2131034704;
        public static int colorNine = 2131034705;

        private ColorIds() {
        }
    }

    public static final class DimenIds {
        public static int dimenOne = 2131100267;
        public static int dimenTwo = 2131100268;
        public static int dimenThree = 2131100269;
        public static int dimenFour = 2131100270;
        public static int dimenFive = 2131100271;

        private DimenIds() {
        }
    }

    public static final class IdIds {
        /**
         * A single entry; the class exists only to scope it.
         */
        public static int idOne = 2131165714;

        private IdIds() {
        }
    }

    public static final class DrawableIds {
        /**
         * Unlike AttrIds and AttrGroupIds, these values ascend with gaps, so no entry can be
         * derived from its neighbour.
         */
        public static int drawableOne = 2131230857;
        public static int drawableTwo = 2131230860;
        public static int drawableThree = 2131230884;
        public static int drawableFour = 2131230929;
        public static int drawableFive = 2131230949;
        public static int drawableSix = 2131231076;
        public static int drawableSeven = 2131231235;
        public static int drawableEight = 2131231343;
        public static int drawableNine = 2131231350;
        public static int drawableTen = 2131231409;
        public static int drawableEleven = 2131231410;
        public static int drawableTwelve = 2131231411;
        public static int drawableThirteen = 2131231412;
        public static int drawableFourteen = 2131231415;
        public static int drawableFifteen = 2131231509;
        public static int drawableSixteen = 2131231538;
        public static int drawableSeventeen = 2131231562;
        public static int drawableEighteen = 2131231678;
        public static int drawableNineteen = 2131231729;
        public static int drawableTwenty = 2131231933;

        private DrawableIds() {
        }
    }

    public static final class ItemIds {
        public static int itemOne = 2131296258;

        private ItemIds() {
        }
    }

    public static final class LayoutIds {
        public static int layoutOne = 2131427454;
        public static int layoutTwo = 2131427517;
        public static int layoutThree = 2131427589;
        public static int layoutFour = 2131427590;

        private LayoutIds() {
        }
    }

    public static final class StringIds {
        /**
         * stringOne sits well below the other eight, which run consecutively.
         */
        public static int stringOne = 2131689504;
        public static int stringTwo = 2131689623;
        public static int stringThree = 2131689624;
        public static int stringFour = 2131689625;
        public static int stringFive = 2131689626;
        public static int stringSix = 2131689627;
        public static int stringSeven = 2131689628;
        public static int stringEight = 2131689629;
        public static int stringNine = 2131689630;

        private StringIds() {
        }
    }

    public static final class ValueIds {
        public static int valueOne = 2131756082;
        public static int valueTwo = 2131756086;
        public static int valueThree = 2131756087;

        private ValueIds() {
        }
    }

    public static final class StyleableIds {
        /**
         * It has no initializer, so Java gives it 0; together with indexOne to indexSix it covers
         * positions 0 through 6 of styleableArray.
         */
        public static int indexZero;
        public static int indexOne = 1;
        public static int indexTwo = 2;
        public static int indexThree = 3;
        public static int indexFour = 4;
        public static int indexFive = 5;
        public static int indexSix = 6;

        /**
         * The array holds seven entries, so every index field above is in range; for example,
         * styleableArray[indexThree] is 2130904548, the same number as AttrGroupIds.groupFour. The
         * array itself is public and mutable, so any caller can overwrite its elements.
         */
        public static int[] styleableArray = {2130904545, 2130904546, 2130904547, 2130904548, 2130904549, 2130904550, 2130904551};

        private StyleableIds() {
        }
    }
}
