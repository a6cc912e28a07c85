package q.rorbin.verticaltablayout;

public final class R
{
    private R()
    {
    }

    public static final class color
    {
        public static final int colorPrimary = 0x7f060034;
        public static final int colorPrimaryDark = 0x7f060036;
        public static final int colorAccent = 0x7f060032;

        private color()
        {
        }
    }

    public static final class attr
    {
        public static final int indicator_color = 0x7f04018b;
        public static final int indicator_corners = 0x7f04018c;
        public static final int indicator_gravity = 0x7f04018d;
        public static final int indicator_width = 0x7f04018e;
        public static final int tab_height = 0x7f0402f0;
        public static final int tab_margin = 0x7f0402f1;
        public static final int tab_mode = 0x7f0402f2;

        private attr()
        {
        }
    }

    public static final class id
    {
        public static final int fill = 0x7f0900e0;
        public static final int fixed = 0x7f0900e5;
        public static final int left = 0x7f09011b;
        public static final int right = 0x7f0901cc;
        public static final int scrollable = 0x7f0901e4;

        private id()
        {
        }
    }

    public static final class layout
    {
        public static final int item_qtabview = 0x7f0c0052;

        private layout()
        {
        }
    }

    public static final class string
    {
        public static final int app_name = 0x7f0f0023;

        private string()
        {
        }
    }

    public static final class drawable
    {
        public static final int man_01_none = 0x7f0800ad;
        public static final int man_01_pressed = 0x7f0800ae;
        public static final int man_02_none = 0x7f0800af;
        public static final int man_02_pressed = 0x7f0800b0;
        public static final int man_03_none = 0x7f0800b1;
        public static final int man_03_pressed = 0x7f0800b2;
        public static final int man_04_none = 0x7f0800b3;
        public static final int man_04_pressed = 0x7f0800b4;

        private drawable()
        {
        }
    }

    public static final class styleable
    {
        public static final int[] VerticalTabLayout = {
                0x7f04018b, 0x7f04018c, 0x7f04018d, 0x7f04018e, 0x7f0402f0, 0x7f0402f1,
                0x7f0402f2
        };
        public static final int VerticalTabLayout_indicator_color = 0;
        public static final int VerticalTabLayout_indicator_corners = 1;
        public static final int VerticalTabLayout_indicator_gravity = 2;
        public static final int VerticalTabLayout_indicator_width = 3;
        public static final int VerticalTabLayout_tab_height = 4;
        public static final int VerticalTabLayout_tab_margin = 5;
        public static final int VerticalTabLayout_tab_mode = 6;

        private styleable()
        {
        }
    }
}
