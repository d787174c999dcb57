package com.mivaro.mobile.sdk;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
		public static final int alphaOffsetStep = 0x7f0101f0;
		public static final int appCode = 0x7f01025e;
		public static final int autoMatchBlockWidth = 0x7f0100ef;
		public static final int column_count = 0x7f0101cc;
		public static final int column_count_landscape = 0x7f0101ce;
		public static final int column_count_portrait = 0x7f0101cd;
		/**
		 * Width of the divider to draw between columns.
		 */
		public static final int dividerWidth = 0x7f010146;
		/**
		 * Bottom padding for the whole grid. Item margins will be inset by this
		 * amount.
		 */
		public static final int grid_paddingBottom = 0x7f0101d3;
		/**
		 * Left padding for the whole grid. Item margins will be inset by this
		 * amount.
		 */
		public static final int grid_paddingLeft = 0x7f0101d0;
		/**
		 * Right padding for the whole grid. Item margins will be inset by this
		 * amount.
		 */
		public static final int grid_paddingRight = 0x7f0101d1;
		public static final int grid_paddingTop = 0x7f0101d2;
		public static final int horizontalSpacing = 0x7f0100ed;
		/**
		 * Must use reference to a drawable resource.
		 */
		public static final int imageview_background = 0x7f010259;

		public static final int imageview_backgroundColor = 0x7f01025b;

		/**
		 * Must use reference to a drawable resource.
		 */
		public static final int imageview_dragfinish_background = 0x7f01025a;
		public static final int imageview_dragfinish_backgroundColor = 0x7f01025c;
		/**
		 * 最终滑块的大小
		 */
		public static final int imageview_width = 0x7f01025f;
		/**
		 * @attr description
		 *       向右划动的引导条,如果要引导，必须设置drawable的左间距 slide_guider_margin_left
		 */
		public static final int imageview_slider_guider = 0x7f010260;
		public static final int item_margin = 0x7f0101cf;
		public static final int needTrans = 0x7f010168;
		/**
		 * need zoom effect
		 */
		public static final int needZoom = 0x7f010169;
		/**
		 * Must use reference to a drawable resource.
		 */
		public static final int progessbar_drawable = 0x7f010254;
		public static final int scaleOffsetStep = 0x7f0101f1;
		/**
		 * @attr description 向右划动的引导条,如果要引导，必须设置drawable的左边距
		 */
		public static final int slide_guider_margin_left = 0x7f010261;
		/**
		 * @attr description 向右划动的引导条,不一定要显示这个引导条，所以这个开关属性控制
		 */
		public static final int slide_guider_enable = 0x7f010262;

		/**
		 * Must use reference to a color reference.
		 */
		public static final int textview_dragfinish_textcolor = 0x7f010258;
		public static final int textview_dragfinish_text = 0x7f010255;
		/**
		 * Must use reference to a color reference.
		 */
		public static final int textview_textcolor = 0x7f010257;
		public static final int textview_text = 0x7f010256;
		public static final int textview_text_size = 0x7f01025d;
		public static final int drag_flag = 0x7f010253;
		public static final int verticalSpacing = 0x7f0100ee;
		public static final int yOffsetStep = 0x7f0101ef;
	}

	public static final class drawable {
		public static final int snsdk_draw_background_bottom = 0x7f0204c8;
		public static final int snsdk_draw_background_top_gray = 0x7f0204c9;
		public static final int snsdk_draw_background_top_yellow = 0x7f0204ca;

	}

	public static final class id {
		public static final int glide_view_tag_id = 0x7f100012;
		public static final int tag_layout_helper_bg = 0x7f10002c;

	}

	public static final class styleable {
		public static final int[] BlockView = { 0x7f0100ed, 0x7f0100ee,
				0x7f0100ef };
		public static final int BlockView_autoMatchBlockWidth = 2;
		public static final int BlockView_horizontalSpacing = 0;
		public static final int BlockView_verticalSpacing = 1;

		public static final int[] GalleryStyle = { 0x7f010168, 0x7f010169 };
		public static final int GalleryStyle_needTrans = 0;
		public static final int GalleryStyle_needZoom = 1;
		public static final int[] HorizontalListView = { 0x010100e0,
				0x01010129, 0x010103a5, 0x7f010146 };

		public static final int HorizontalListView_android_fadingEdgeLength = 0;

		public static final int HorizontalListView_android_divider = 1;

		/**
		 * Defines requires fading edge
		 */
		public static final int HorizontalListView_android_requiresFadingEdge = 2;

		public static final int HorizontalListView_dividerWidth = 3;

		public static final int StaggeredGridView_column_count = 0;

		public static final int StaggeredGridView_column_count_portrait = 1;
		public static final int StaggeredGridView_column_count_landscape = 2;

		public static final int StaggeredGridView_item_margin = 3;

		public static final int StaggeredGridView_grid_paddingLeft = 4;

		public static final int StaggeredGridView_grid_paddingRight = 5;
		public static final int StaggeredGridView_grid_paddingTop = 6;
		public static final int StaggeredGridView_grid_paddingBottom = 7;
		public static final int[] StaggeredGridView = { 0x7f0101cc, 0x7f0101cd,
		0x7f0101ce, 0x7f0101cf, 0x7f0101d0, 0x7f0101d1, 0x7f0101d2, 0x7f0101d3 };

		/**
		 * Distance (in pixels) left by the incoming cards, this distance left
		 * every time
		 */
		public static final int SwipCardsView_yOffsetStep = 0;

		/**
		 * Percentage, reducing the degree of opacity
		 */
		public static final int SwipCardsView_alphaOffsetStep = 1;

		/**
		 * Percentage, reduced scale, this percentage will be multiplied by the
		 * number of cards scale
		 */
		public static final int SwipCardsView_scaleOffsetStep = 2;
		public static final int[] SwipCardsView = { 0x7f0101ef, 0x7f0101f0,
				0x7f0101f1 };
		public static final int slidingButtonLayout_drag_flag = 0;
		public static final int slidingButtonLayout_progessbar_drawable = 1;
		public static final int slidingButtonLayout_textview_dragfinish_text = 2;
		public static final int slidingButtonLayout_textview_text = 3;
		public static final int slidingButtonLayout_textview_textcolor = 4;
		public static final int slidingButtonLayout_textview_dragfinish_textcolor = 5;
		public static final int slidingButtonLayout_imageview_background = 6;
		public static final int slidingButtonLayout_imageview_dragfinish_background = 7;
		public static final int slidingButtonLayout_imageview_backgroundColor = 8;
		public static final int slidingButtonLayout_imageview_dragfinish_backgroundColor = 9;
		public static final int slidingButtonLayout_textview_text_size = 10;
		public static final int slidingButtonLayout_appCode = 11;
		public static final int slidingButtonLayout_imageview_width = 12;
		public static final int slidingButtonLayout_imageview_slider_guider = 13;
		public static final int slidingButtonLayout_slide_guider_margin_left = 14;
		public static final int slidingButtonLayout_slide_guider_enable = 15;
		public static final int[] slidingButtonLayout = { 0x7f010253,
				0x7f010254, 0x7f010255, 0x7f010256, 0x7f010257, 0x7f010258,
				0x7f010259, 0x7f01025a, 0x7f01025b, 0x7f01025c, 0x7f01025d,
				0x7f01025e, 0x7f01025f, 0x7f010260, 0x7f010261, 0x7f010262 };
	}
}
