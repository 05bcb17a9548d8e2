package com.veldania.souyue;

public final class R {
	public static final class styleable {
		public static final int AbsHListView_android_cacheColorHint = 3;
		public static final int AbsHListView_android_choiceMode = 4;
		public static final int AbsHListView_android_drawSelectorOnTop = 1;
		public static final int AbsHListView_android_listSelector = 0;
		public static final int AbsHListView_android_scrollingCache = 2;
		public static final int AbsHListView_android_smoothScrollbar = 5;
		public static final int AbsHListView_hlv_stackFromRight = 6;
		public static final int AbsHListView_hlv_transcriptMode = 7;
		public static final int ActionsContentView_actions_layout = 5;
		public static final int ActionsContentView_actions_spacing = 4;
		public static final int ActionsContentView_content_layout = 6;
		public static final int ActionsContentView_fade_max_value = 9;
		public static final int ActionsContentView_fade_type = 0;
		public static final int ActionsContentView_fling_duration = 10;
		public static final int ActionsContentView_shadow_drawable = 7;
		public static final int ActionsContentView_shadow_width = 8;
		public static final int ActionsContentView_spacing = 3;
		public static final int ActionsContentView_spacing_type = 1;
		public static final int ActionsContentView_swiping_edge_width = 11;
		public static final int ActionsContentView_swiping_type = 2;
		public static final int AmountView_btnTextSize = 3;
		public static final int AmountView_btnWidth = 0;
		public static final int AmountView_tvTextSize = 2;
		public static final int AmountView_tvWidth = 1;
		public static final int CheckBoxWithMask_maskcolor = 0;
		public static final int CheckBoxWithMask_padding_text = 2;
		public static final int CheckBoxWithMask_tipscolor = 1;
		public static final int CheckBoxWithMask_tipstext = 3;
		public static final int CircleFlowIndicator_activeColor = 0;
		public static final int CircleFlowIndicator_activeType = 6;
		public static final int CircleFlowIndicator_centered = 3;
		public static final int CircleFlowIndicator_fadeOut = 4;
		public static final int CircleFlowIndicator_inactiveColor = 1;
		public static final int CircleFlowIndicator_inactiveType = 5;
		public static final int CircleFlowIndicator_radius = 2;
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 4;
		public static final int CirclePageIndicator_fillColor = 5;
		public static final int CirclePageIndicator_pageColor = 6;
		public static final int CirclePageIndicator_radius = 3;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int CirclePageIndicator_strokeWidth = 2;
		public static final int DiscrollView_LayoutParams_discrollve_alpha = 0;
		public static final int DragTopLayout_dtlCaptureTop = 5;
		public static final int DragTopLayout_dtlCollapseOffset = 0;
		public static final int DragTopLayout_dtlDragContentView = 4;
		public static final int DragTopLayout_dtlOpen = 2;
		public static final int DragTopLayout_dtlOverDrag = 1;
		public static final int DragTopLayout_dtlTag = 6;
		public static final int DragTopLayout_dtlTopView = 3;
		public static final int ExpandLinearLayout_divide = 0;
		public static final int ExpandLinearLayout_divideHeight = 1;
		public static final int ExpandableHListView_hlv_childDivider = 2;
		public static final int ExpandableHListView_hlv_childIndicator = 4;
		public static final int ExpandableHListView_hlv_childIndicatorGravity = 1;
		public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 7;
		public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 8;
		public static final int ExpandableHListView_hlv_groupIndicator = 3;
		public static final int ExpandableHListView_hlv_indicatorGravity = 0;
		public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 5;
		public static final int ExpandableHListView_hlv_indicatorPaddingTop = 6;
		public static final int Gallery1_android_galleryItemBackground = 0;
		public static final int GenericDraweeView_actualImageScaleType = 11;
		public static final int GenericDraweeView_backgroundImage = 12;
		public static final int GenericDraweeView_fadeDuration = 0;
		public static final int GenericDraweeView_failureImage = 6;
		public static final int GenericDraweeView_failureImageScaleType = 7;
		public static final int GenericDraweeView_overlayImage = 13;
		public static final int GenericDraweeView_placeholderImage = 2;
		public static final int GenericDraweeView_placeholderImageScaleType = 3;
		public static final int GenericDraweeView_pressedStateOverlayImage = 14;
		public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
		public static final int GenericDraweeView_progressBarImage = 8;
		public static final int GenericDraweeView_progressBarImageScaleType = 9;
		public static final int GenericDraweeView_retryImage = 4;
		public static final int GenericDraweeView_retryImageScaleType = 5;
		public static final int GenericDraweeView_roundAsCircle = 15;
		public static final int GenericDraweeView_roundBottomLeft = 20;
		public static final int GenericDraweeView_roundBottomRight = 19;
		public static final int GenericDraweeView_roundTopLeft = 17;
		public static final int GenericDraweeView_roundTopRight = 18;
		public static final int GenericDraweeView_roundWithOverlayColor = 21;
		public static final int GenericDraweeView_roundedCornerRadius = 16;
		public static final int GenericDraweeView_roundingBorderColor = 23;
		public static final int GenericDraweeView_roundingBorderWidth = 22;
		public static final int GenericDraweeView_viewAspectRatio = 1;
		public static final int GifTextureView_gifSource = 0;
		public static final int GifTextureView_isOpaque = 1;
		public static final int GifView_freezesAnimation = 0;
		public static final int HListView_android_divider = 1;
		public static final int HListView_android_entries = 0;
		public static final int HListView_hlv_dividerWidth = 2;
		public static final int HListView_hlv_footerDividersEnabled = 4;
		public static final int HListView_hlv_headerDividersEnabled = 3;
		public static final int HListView_hlv_measureWithChild = 7;
		public static final int HListView_hlv_overScrollFooter = 6;
		public static final int HListView_hlv_overScrollHeader = 5;
		public static final int HeartLayout_animLength = 5;
		public static final int HeartLayout_animLengthRand = 3;
		public static final int HeartLayout_anim_duration = 9;
		public static final int HeartLayout_bezierFactor = 8;
		public static final int HeartLayout_heart_height = 7;
		public static final int HeartLayout_heart_width = 6;
		public static final int HeartLayout_initX = 0;
		public static final int HeartLayout_initY = 1;
		public static final int HeartLayout_xPointFactor = 4;
		public static final int HeartLayout_xRand = 2;
		public static final int LineControllerView_canNav = 3;

		public static final int LineControllerView_content = 1;

		public static final int LineControllerView_isBottom = 2;

		public static final int LineControllerView_isSwitch = 4;

		public static final int LineControllerView_name = 0;

		public static final int LinearLayoutForListView_divider = 0;

		public static final int LinearLayoutForListView_dividerHeight = 1;

		public static final int LinearLayoutForListView_itemSelector = 2;

		public static final int LoadingImageView_circleCrop = 2;

		public static final int LoadingImageView_imageAspectRatio = 1;

		public static final int LoadingImageView_imageAspectRatioAdjust = 0;

		public static final int PagerSlidingTabStrip_isyaowen = 11;

		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;

		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;

		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;

		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;

		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;

		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;

		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;

		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;

		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;

		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;

		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;

		public static final int PullToRefreshListView_isfirst = 8;

		public static final int PullToRefreshListView_ptrAdapterViewBackground = 0;

		public static final int PullToRefreshListView_ptrDrawable = 6;

		public static final int PullToRefreshListView_ptrHeaderBackground = 1;

		public static final int PullToRefreshListView_ptrHeaderSubTextColor = 3;

		public static final int PullToRefreshListView_ptrHeaderTextColor = 2;

		public static final int PullToRefreshListView_ptrMode = 4;

		public static final int PullToRefreshListView_ptrOverScroll = 7;

		public static final int PullToRefreshListView_ptrShowIndicator = 5;

		public static final int PullToRefreshcircle_adapterViewBackground = 0;

		public static final int PullToRefreshcircle_headerBackground = 1;

		public static final int PullToRefreshcircle_headerTextColor = 2;

		public static final int PullToRefreshcircle_mode1 = 3;

		public static final int RecyclerView_android_orientation = 0;

		public static final int RecyclerView_layoutManager = 1;

		public static final int RecyclerView_reverseLayout = 3;

		public static final int RecyclerView_spanCount = 2;

		public static final int RecyclerView_stackFromEnd = 4;

		public static final int RoundAngleImageView_roundHeight = 1;

		public static final int RoundAngleImageView_roundWidth = 0;

		public static final int RoundImageView_border_inside_color = 2;

		public static final int RoundImageView_border_outside_color = 1;

		public static final int RoundImageView_border_thickness = 0;

		public static final int RoundProgressBar_im_max = 5;

		public static final int RoundProgressBar_im_roundColor = 0;

		public static final int RoundProgressBar_im_roundProgressColor = 1;

		public static final int RoundProgressBar_im_roundWidth = 2;

		public static final int RoundProgressBar_im_textColor = 3;

		public static final int RoundProgressBar_im_textSize = 4;

		public static final int RoundProgressBar_style = 7;

		public static final int RoundProgressBar_textIsDisplayable = 6;

		public static final int ScrollLayout_allowHorizontalScroll = 4;

		public static final int ScrollLayout_exitOffset = 2;

		public static final int ScrollLayout_isSupportExit = 5;

		public static final int ScrollLayout_maxOffset = 1;

		public static final int ScrollLayout_minOffset = 0;

		public static final int ScrollLayout_mode_gc = 3;

		public static final int SlidingMenu_behindFadeDegree = 10;

		public static final int SlidingMenu_behindFadeEnabled = 9;

		public static final int SlidingMenu_behindOffset = 3;

		public static final int SlidingMenu_behindScrollScale = 5;

		public static final int SlidingMenu_behindWidth = 4;

		public static final int SlidingMenu_mode = 0;

		public static final int SlidingMenu_selectorDrawable = 12;

		public static final int SlidingMenu_selectorEnabled = 11;

		public static final int SlidingMenu_shadowDrawable = 7;

		public static final int SlidingMenu_shadowWidth = 8;

		public static final int SlidingMenu_touchModeAbove = 6;

		public static final int SlidingMenu_viewAbove = 1;

		public static final int SlidingMenu_viewBehind = 2;

		public static final int SpinKitView_SpinKit_Color = 1;

		public static final int SpinKitView_SpinKit_Style = 0;

		public static final int TemplateTitle_backText = 2;

		public static final int TemplateTitle_canBack = 1;

		public static final int TemplateTitle_moreText = 3;

		public static final int TemplateTitle_titleText = 0;

		public static final int TitleContentTextView_space = 4;

		public static final int TitleContentTextView_textTitle = 1;

		public static final int TitleContentTextView_titleColor = 3;

		public static final int TitleContentTextView_titleEllipLines = 5;

		public static final int TitleContentTextView_titleSize = 2;

		public static final int TitleContentTextView_titleStyle = 0;

		public static final int TitleContentTextView_totalEllipLines = 6;

		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;

		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;

		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;

		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;

		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

		public static final int ent_slid_indicator_indicatorStyle = 0;

		public static final int ent_slid_indicator_lineColor = 4;

		public static final int ent_slid_indicator_text = 1;

		public static final int ent_slid_indicator_textAlign = 3;

		public static final int ent_slid_indicator_textColor = 5;

		public static final int ent_slid_indicator_textSize = 2;

		public static final int liveTagView_drawableAnimResLeft = 7;

		public static final int liveTagView_drawableAnimResRight = 8;

		public static final int liveTagView_tagText = 6;

		public static final int liveTagView_tagTextColor = 0;

		public static final int liveTagView_tagTextSize = 1;

		public static final int liveTagView_tagText_Image = 4;

		public static final int liveTagView_tagText_Image_paddingLeft = 2;

		public static final int liveTagView_tagText_Image_paddingRight = 3;

		public static final int liveTagView_tagText_IsImage = 5;

		public static final int swipelistviewstyle_right_width = 0;

		public static final int[] absHListViewAttrs = {
			16843003, 16843004, 16843006, 16843009,
			16843051, 16843313, 2130771980, 2130771981
		};

		public static final int[] pagerSlidingTabStripAttrs = {
			2130771969, 2130771975, 2130771977, 2130771982,
			2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
			2130771988, 2130771989, 2130771990
		};

		public static final int[] checkBoxWithMaskAttrs = {
			2130771991, 2130771992, 2130771993, 2130771994
		};

		public static final int[] templateTitleAttrs = {
			2130771995, 2130771996, 2130771997, 2130771998
		};

		public static final int[] titleContentTextViewAttrs = {
			2130771999, 2130772000, 2130772001, 2130772002,
			2130772003, 2130772004, 2130772005
		};

		public static final int[] expandableHListViewAttrs = {
			16842948, 16842964, 2130771976, 2130772001,
			2130772002, 2130772006, 2130772007, 2130772008,
			2130772009
		};

		public static final int[] gifViewAttrs = {
			2130772010
		};

		public static final int[] dragTopLayoutAttrs = {
			2130772011, 2130772012, 2130772013, 2130772014,
			2130772015, 2130772016, 2130772017
		};

		public static final int[] expandLinearLayoutAttrs = {
			2130772018, 2130772019
		};

		public static final int[] expandableHListViewExtraAttrs = {
			2130772020, 2130772021, 2130772022, 2130772023,
			2130772024, 2130772025, 2130772026, 2130772027, 2130772028
		};

		public static final int[] gallery1Attrs = {
			16842828
		};

		public static final int[] genericDraweeViewAttrs = {
			2130772029, 2130772030, 2130772031, 2130772032,
			2130772033, 2130772034, 2130772035, 2130772036,
			2130772037, 2130772038, 2130772039, 2130772040,
			2130772041, 2130772042, 2130772043, 2130772044,
			2130772045, 2130772046, 2130772047, 2130772048,
			2130772049, 2130772050, 2130772051, 2130772052
		};

		public static final int[] roundAngleImageViewAttrs = {
			2130772053, 2130772054
		};

		public static final int[] swipeListViewStyleAttrs = {
			2130772055
		};

		public static final int[] circlePageIndicatorAttrs = {
			16842930, 16843049, 2130772056, 2130772057,
			2130772058, 2130772059, 2130772060, 2130772061
		};

		public static final int[] heartLayoutAttrs = {
			2130772062, 2130772063, 2130772064, 2130772065,
			2130772066, 2130772067, 2130772068, 2130772069,
			2130772070, 2130772071
		};

		public static final int[] lineControllerViewAttrs = {
			2130772072, 2130772073, 2130772074, 2130772075,
			2130772076
		};

		public static final int[] linearLayoutForListViewAttrs = {
			2130772077, 2130772078, 2130772079
		};

		public static final int[] loadingImageViewAttrs = {
			2130772080, 2130772081, 2130772082
		};

		public static final int[] actionsContentViewAttrs = {
			2130772083, 2130772084, 2130772085, 2130772086,
			2130772087, 2130772088, 2130772089, 2130772090,
			2130772091, 2130772092, 2130772093, 2130772094
		};

		public static final int[] pullToRefreshListViewAttrs = {
			2130772095, 2130772096, 2130772097, 2130772098,
			2130772099, 2130772100, 2130772101, 2130772102,
			2130772103
		};

		public static final int[] amountViewAttrs = {
			2130772104, 2130772105, 2130772106, 2130772107
		};

		public static final int[] recyclerViewAttrs = {
			16842948, 2130772108, 2130772109, 2130772110,
			2130772111
		};

		public static final int[] gifTextureViewAttrs = {
			2130772112, 2130772113
		};

		public static final int[] threeItemAttrs = {
			2130772114, 2130772115, 2130772116
		};

		public static final int[] hListViewAttrs = {
			2130772117, 2130772118, 2130772119, 2130772120,
			2130772121, 2130772122, 2130772123, 2130772124
		};

		public static final int[] viewPagerIndicatorAttrs = {
			2130772125, 2130772126, 2130772127, 2130772128,
			2130772129, 2130772130
		};

		public static final int[] slidingMenuAttrs = {
			2130772131, 2130772132, 2130772133, 2130772134,
			2130772135, 2130772136, 2130772137, 2130772138,
			2130772139, 2130772140, 2130772141, 2130772142, 2130772143
		};

		public static final int[] spinKitViewAttrs = {
			2130772144, 2130772145
		};

		public static final int[] pullToRefreshCircleAttrs = {
			2130772146, 2130772147, 2130772148, 2130772149
		};

		public static final int[] circleFlowIndicatorAttrs = {
			2130771978, 2130772150, 2130772151, 2130772152,
			2130772153, 2130772154, 2130772155
		};

		public static final int[] scrollLayoutAttrs = {
			2130772156, 2130772157, 2130772158, 2130772159,
			2130772160, 2130772161
		};

		public static final int[] entSlidIndicatorAttrs = {
			2130772162, 2130772163, 2130772164, 2130772165,
			2130772166, 2130772167
		};

		public static final int[] liveTagViewAttrs = {
			2130772168, 2130772169, 2130772170, 2130772171,
			2130772172, 2130772173, 2130772174, 2130772175,
			2130772176
		};

		public static final int[] discrollViewLayoutParamsAttrs = {
			2130772177
		};
	}
}
