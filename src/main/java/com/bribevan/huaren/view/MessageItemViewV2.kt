/*
 * Inflates a message row and fills its icon, title, content and shadow color from XML attributes
 * when it is constructed. Afterwards, setTitle and setContent replace only the displayed texts.
 */
package com.bribevan.huaren.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.resources.ResourceIds
import com.lihang.ShadowLayout

class MessageItemViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var shadowLayout: ShadowLayout? = null
    private var titleText: String? = null
    private var contentText: String? = null
    /**
     * Kept as a string and parsed with Color.parseColor, so it must be in a form that parseColor
     * accepts.
     */
    private var shadowColor: String? = null
    init {
        LayoutInflater.from(context).inflate(ResourceIds.Layouts.messageItemLayout, this)

        iconView = findViewById(ResourceIds.Ids.messageIcon)
        titleView = findViewById(ResourceIds.Ids.messageTitle)
        contentView = findViewById(ResourceIds.Ids.messageContent)
        shadowLayout = findViewById<ShadowLayout>(ResourceIds.Ids.messageShadow)
        val typedArray = context.theme.obtainStyledAttributes(attrs, ResourceIds.Styleables.MessageItemViewStyleable, 0, 0)
        try {
            titleText = typedArray.getString(ResourceIds.Styleables.titleAttr)
            contentText = typedArray.getString(ResourceIds.Styleables.contentAttr)
            shadowColor = typedArray.getString(ResourceIds.Styleables.shadowColorAttr)
            // -1 means no icon attribute was given, so the layout's image stays.
            val iconId = typedArray.getResourceId(ResourceIds.Styleables.iconAttr, -1)
            if (iconId != -1) {
                iconView?.setImageResource(iconId)
            }
            titleView?.text = titleText
            contentView?.text = contentText
            // A missing or empty attribute falls back to a fixed default color string.
            if (TextUtils.isEmpty(shadowColor)) {
                shadowColor = "#FFF16144"
            }
            // parseColor throws IllegalArgumentException on an unrecognized string; the finally
            // block still recycles the array.
            shadowLayout?.setShadowColor(Color.parseColor(shadowColor));
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * These setters change only the views; titleText and contentText keep their XML values.
     */
    fun setContent(content: String) {
        contentView?.text = content
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }
}
