/*
 * Title bar built from title_bar_layout, with left, center and right slots for an icon and a text.
 * The attribute constructors read visibility flags, strings, icon ids and color resource ids from
 * the TitleBar styleable, then init inflates the layout and applies them. The one-argument
 * constructor skips attributes, so the field defaults apply. Public setters change one slot at a
 * time afterwards, and click listeners attach only to slots whose show flag is set when the
 * listener is passed.
 */
package com.bribevan.huaren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.bribevan.huaren.R;

/**
 * 标题栏
 */
public class TitleBar extends ConstraintLayout {
    /**
     * Child views found in inflateViews; they are set once any constructor has finished.
     */
    private ImageView leftIcon, rightIcon, centerIcon;
    private TextView leftText, centerText, rightText;
    /**
     * Defaults used only by the one-argument constructor, which shows left and right text and the
     * center icon. The attribute constructors overwrite every flag, with false as the default.
     */
    private boolean leftIconIsShow = false, rightIconIsShow = false;
    private boolean leftTextIsShow = true, rightTextIsShow = true;
    private boolean centerIconIsShow = true, centerTextIsShow = false;
    /**
     * Color resource ids; 0 when the attribute is absent, in which case the layout's color is kept.
     */
    private @ColorRes
    int leftTextColorRes, rightTextColorRes, centerTextColorRes, extraColorRes;
    /**
     * Hold the strings read from attributes until inflateViews applies them; the text setters keep
     * them current.
     */
    private String leftTextValue, centerTextValue, rightTextValue;
    /**
     * Drawable ids; 0 means none was given, and the layout's own image is kept.
     */
    private @DrawableRes
    int leftIconRes, rightIconRes, centerIconRes;
    private Context context;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before init, because inflateViews applies these fields while it
        // inflates.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        leftTextColorRes = ta.getResourceId(R.styleable.TitleBar_left_text_color, 0);
        rightTextColorRes = ta.getResourceId(R.styleable.TitleBar_right_text_color, 0);
        centerTextColorRes = ta.getResourceId(R.styleable.TitleBar_center_text_color, 0);
        extraColorRes = ta.getResourceId(R.styleable.TitleBar_extra_color, 0);
        leftIconIsShow = ta.getBoolean(R.styleable.TitleBar_left_icon_is_show, false);
        rightIconIsShow = ta.getBoolean(R.styleable.TitleBar_right_icon_is_show, false);
        leftTextIsShow = ta.getBoolean(R.styleable.TitleBar_left_text_is_show, false);
        rightTextIsShow = ta.getBoolean(R.styleable.TitleBar_right_text_is_show, false);
        centerIconIsShow = ta.getBoolean(R.styleable.TitleBar_center_icon_is_show, false);
        centerTextIsShow = ta.getBoolean(R.styleable.TitleBar_center_text_is_show, false);
        // getString returns null for an absent text attribute.
        leftTextValue = ta.getString(R.styleable.TitleBar_left_text);
        centerTextValue = ta.getString(R.styleable.TitleBar_center_text);
        rightTextValue = ta.getString(R.styleable.TitleBar_right_text);
        // getResourceId yields 0 for an absent icon attribute, which inflateViews treats as
        // keeping the layout image.
        leftIconRes = ta.getResourceId(R.styleable.TitleBar_left_icon, 0);
        rightIconRes = ta.getResourceId(R.styleable.TitleBar_right_icon, 0);
        centerIconRes = ta.getResourceId(R.styleable.TitleBar_center_icon, 0);
        // Recycled only after every value has been copied into fields.
        ta.recycle();
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the same attributes as the two-argument constructor, so a change to one list must
        // be made in both.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        leftTextColorRes = ta.getResourceId(R.styleable.TitleBar_left_text_color, 0);
        rightTextColorRes = ta.getResourceId(R.styleable.TitleBar_right_text_color, 0);
        centerTextColorRes = ta.getResourceId(R.styleable.TitleBar_center_text_color, 0);
        extraColorRes = ta.getResourceId(R.styleable.TitleBar_extra_color, 0);
        leftIconIsShow = ta.getBoolean(R.styleable.TitleBar_left_icon_is_show, false);
        rightIconIsShow = ta.getBoolean(R.styleable.TitleBar_right_icon_is_show, false);
        leftTextIsShow = ta.getBoolean(R.styleable.TitleBar_left_text_is_show, false);
        rightTextIsShow = ta.getBoolean(R.styleable.TitleBar_right_text_is_show, false);
        centerIconIsShow = ta.getBoolean(R.styleable.TitleBar_center_icon_is_show, false);
        centerTextIsShow = ta.getBoolean(R.styleable.TitleBar_center_text_is_show, false);
        leftTextValue = ta.getString(R.styleable.TitleBar_left_text);
        centerTextValue = ta.getString(R.styleable.TitleBar_center_text);
        rightTextValue = ta.getString(R.styleable.TitleBar_right_text);
        leftIconRes = ta.getResourceId(R.styleable.TitleBar_left_icon, 0);
        rightIconRes = ta.getResourceId(R.styleable.TitleBar_right_icon, 0);
        centerIconRes = ta.getResourceId(R.styleable.TitleBar_center_icon, 0);
        ta.recycle();
        init(context);
    }

    /**
     * 获取中间图片view
     */
    public ImageView getCenterIv() {
        return centerIcon;
    }

    /**
     * 获取左图片view
     */
    public ImageView getLeftIv() {
        return leftIcon;
    }

    /**
     * 获取右图片view
     */
    public ImageView getRightIv() {
        return rightIcon;
    }

    private void init(Context context) {
        this.context = context;
        inflateViews(context);
    }

    @SuppressLint("ResourceType")
    private void inflateViews(Context context) {
        // With attachToRoot true the layout's views become children of this ConstraintLayout, and
        // inflate returns this view, so findViewById searches them.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.title_bar_layout, this, true);
        leftIcon = view.findViewById(R.id.left_icon);
        rightIcon = view.findViewById(R.id.right_icon);
        centerIcon = view.findViewById(R.id.center_icon);
        leftText = view.findViewById(R.id.left_text);
        rightText = view.findViewById(R.id.right_text);
        centerText = view.findViewById(R.id.center_text);
        // Flags only ever switch slots to VISIBLE here; a slot whose flag is false keeps whatever
        // visibility title_bar_layout gives it.
        if (leftIconIsShow) {
            leftIcon.setVisibility(VISIBLE);
            if (leftIconRes != 0) {
                leftIcon.setImageResource(leftIconRes);
            }
        }
        if (rightIconIsShow) {
            rightIcon.setVisibility(VISIBLE);
            if (rightIconRes != 0) {
                rightIcon.setImageResource(rightIconRes);
            }
        }
        if (centerIconIsShow) {
            centerIcon.setVisibility(VISIBLE);
            if (centerIconRes != 0) {
                centerIcon.setImageResource(centerIconRes);
            }
        }
        if (leftTextIsShow) {
            leftText.setVisibility(VISIBLE);
            leftText.setText(leftTextValue);
            // Keeps the layout's color when the color attribute was not set, since the id is then 0.
            if (leftTextColorRes != 0) {
                leftText.setTextColor(getResources().getColor(leftTextColorRes));
            }
        }
        if (rightTextIsShow) {
            rightText.setVisibility(VISIBLE);
            rightText.setText(rightTextValue);
            if (rightTextColorRes != 0) {
                rightText.setTextColor(getResources().getColor(rightTextColorRes));
            }
        }

        if (centerTextIsShow) {
            centerText.setVisibility(VISIBLE);
            // centerTextValue is null when the attribute was absent, and a TextView shows null as
            // empty text.
            centerText.setText(centerTextValue);
            if (centerTextColorRes != 0) {
                centerText.setTextColor(getResources().getColor(centerTextColorRes));
            }
        }
    }

    /**
     * 设置背景颜色
     *
     * @param color 背景颜色
     */
    public void setBackColor(int color) {
        // Takes a color value, not a resource id, unlike the color attributes.
        setBackgroundColor(color);
    }






    /**
     * 设置中间图片是否显示
     *
     * @param centerIconIsShow 设置中间图片是否显示
     */
    public void setCenterIconIsShow(boolean centerIconIsShow) {
        // Updates the flag and applies the visibility at once.
        this.centerIconIsShow = centerIconIsShow;
        centerIcon.setVisibility(centerIconIsShow ? VISIBLE : GONE);
    }


    public void setCenterIconSrc(@DrawableRes int centerIconRid) {
        // Stores the id and changes the image but not the visibility, which setCenterIconIsShow
        // controls.
        centerIconRes = centerIconRid;
        centerIcon.setImageResource(centerIconRid);
    }

    public void setCenterImageUrl(String centerIconUrl) {
        loadImage(centerIconUrl, centerIcon);
    }


    /**
     * 设置中间文字内容
     *
     * @param centerTextValue 中间文字内容
     */
    public void setCenterText(String centerTextValue) {
        this.centerTextValue = centerTextValue;
        centerText.setText(centerTextValue);
    }

    /**
     * 设置中间文字颜色
     *
     * @param centerTextColor 中间文字颜色
     */
    public void setCenterTextColor(int centerTextColor) {
        // Takes a color value, not a resource id; centerTextColorRes is left unchanged.
        centerText.setTextColor(centerTextColor);
    }

    /**
     * 设置中间文字是否显示
     *
     * @param centerTextIsShow 中间文字是否显示
     */
    public void setCenterTextIsShow(boolean centerTextIsShow) {
        // Stores the flag and applies it to centerText's visibility.
        this.centerTextIsShow = centerTextIsShow;
        centerText.setVisibility(centerTextIsShow ? VISIBLE : GONE);
    }

    /**
     * 设置左图片是否显示
     *
     * @param leftIconIsShow 左图片是否显示
     */
    public void setLeftIconIsShow(boolean leftIconIsShow) {
        this.leftIconIsShow = leftIconIsShow;
        leftIcon.setVisibility(leftIconIsShow ? VISIBLE : GONE);
    }

    public void setLeftIconSrc(@DrawableRes int leftIconResource) {
        leftIconRes = leftIconResource;
        leftIcon.setImageResource(leftIconResource);
        // Shows the icon only if the flag is true; setLeftIconIsShow shows or hides it at once.
        if (leftIconIsShow) {
            leftIcon.setVisibility(VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    private void loadImage(String imgUrl, ImageView targetView) {

    }

    public void setLeftImageUrl(String leftIconUrl) {
        loadImage(leftIconUrl, leftIcon);
    }


    /**
     * 设置左文字内容
     *
     * @param leftTextValue 左文字内容
     */
    public void setLeftText(String leftTextValue) {
        this.leftTextValue = leftTextValue;
        // Updates the text even while it is hidden, so it is already current when shown again.
        leftText.setText(leftTextValue);
    }

    /**
     * 设置左文字颜色
     *
     * @param leftTextColor 左文字颜色
     */
    public void setLeftTextColor(int leftTextColor) {
        // Sets a color value directly and ignores leftTextColorRes.
        leftText.setTextColor(leftTextColor);
    }

    /**
     * 设置左文字是否显示
     *
     * @param leftTextIsShow 左文字是否显示
     */
    public void setLeftTextIsShow(boolean leftTextIsShow) {
        this.leftTextIsShow = leftTextIsShow;
        // GONE rather than INVISIBLE, so the slot gives up its space in the constraint layout.
        leftText.setVisibility(leftTextIsShow ? VISIBLE : GONE);
    }

    /**
     * 设置左侧点击监听
     */
    public void setOnLeftClickListener(View.OnClickListener onclickListener) {
        // Listeners go only to slots flagged as shown right now. Call this after the show setters,
        // since flipping a flag later neither attaches nor removes listeners.
        if (leftIconIsShow) {
            leftIcon.setOnClickListener(onclickListener);
        }
        if (leftTextIsShow) {
            leftText.setOnClickListener(onclickListener);
        }

    }

    /**
     * 设置右侧点击监听
     */
    public void setOnRightClickListener(View.OnClickListener onclickListener) {
        // Same rule as the left side: only the right icon and text that are currently flagged get
        // the listener.
        if (rightIconIsShow) {
            rightIcon.setOnClickListener(onclickListener);
        }
        if (rightTextIsShow) {
            rightText.setOnClickListener(onclickListener);
        }
    }

    /**
     * 设置右图片是否显示
     *
     * @param rightIconIsShow 右图片是否是显示
     */
    public void setRightIconIsShow(boolean rightIconIsShow) {
        // Applies visibility at once and reloads the stored icon.
        this.rightIconIsShow = rightIconIsShow;
        if (rightIconIsShow) {
            rightIcon.setVisibility(VISIBLE);
            if (rightIconRes != 0) {
                rightIcon.setImageResource(rightIconRes);
            }
        } else {
            rightIcon.setVisibility(GONE);
        }
    }



    /**
     * 设置右图片资源
     *
     * @param rightIconResource 右图片资源
     */
    public void setRightIconSrc(@DrawableRes int rightIconResource) {
        // Changes the image only. The icon appears through setRightIconIsShow(true) or the
        // attribute flag, and that setter reloads this stored id.
        rightIconRes = rightIconResource;
        rightIcon.setImageResource(rightIconResource);
    }
    public void setRightImageUrl(String rightIconUrl) {
        loadImage(rightIconUrl, rightIcon);
    }


    /**
     * 设置右文字内容
     *
     * @param rightTextValue 右文字内容
     */
    public void setRightText(String rightTextValue) {
        this.rightTextValue = rightTextValue;
        rightText.setText(rightTextValue);
    }

    /**
     * 设置右文字颜色
     *
     * @param rightTextColor 右文字颜色
     */
    public void setRightTextColor(int rightTextColor) {
        // Takes a color value, not a resource id.
        rightText.setTextColor(rightTextColor);
    }

    public void setRightTextIsShow(boolean rightTextIsShow) {
        this.rightTextIsShow = rightTextIsShow;
        // Shows or hides the right text according to the argument.
        rightText.setVisibility(rightTextIsShow ? VISIBLE : GONE);
    }
}
