/*
 * Shows a tappable comment bar and, on tap, opens a bottom dialog for writing and submitting a
 * comment. setup must be called first: it supplies the activity that the dialog, the keyboard and
 * the login screen rely on, the contentId sent with the comment, the enabled flag and the posting
 * service. In the dialog, a text watcher keeps the input within 200 units as measured by
 * StringUtil.getCharLength and updates a live count label. Submit checks login first, then blank
 * input, and only then posts through CommentService2.
 */
package com.bribevan.huaren.view

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.resources.ResourceIds
import com.arvin.abroads.utils.ToastUtils
import com.bribevan.huaren.activity.LoginActivity
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.service.CommentService2
import com.bribevan.huaren.app.LoginState
import com.bribevan.huaren.utils.StringUtil
import com.bribevan.qiaob.widget.tdialog.TDialog
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class CommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * Kept as a field so the watcher can remove and re-add itself while trimming; each dialog bind
     * replaces the previous instance.
     */
    var textWatcher: TextWatcher? = null
    /**
     * Null until setup creates it, so before setup a submit sends nothing.
     */
    var postCommentService: CommentService2? = null
    private var activity: AppCompatActivity? = null
    private var contentId: String? = null
    /**
     * Set by setup; when false, taps on the bar do nothing.
     */
    private var enabled = true
    private fun initClickListener() {
        this.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v)
                if (enabled) {
                    showCommentDialog()
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // Making the label non-clickable lets taps on it fall through to this view's own click
        // listener.
        findViewById<TextView>(ResourceIds.Ids.commentLabel).isClickable = false
    }

    /**
     * The toggle runs 200 ms later on the main thread, after show() has returned. toggleSoftInput
     * flips the current keyboard state rather than forcing it open.
     */
    private fun showSoftInputDelayed() {
        Handler(Looper.getMainLooper()).postDelayed({
            val imm: InputMethodManager = (activity?.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }, 200)
    }

    private fun showCommentDialog() {
        TDialog.TDialogBuilder(activity?.supportFragmentManager)
            .setLayoutRes(ResourceIds.Layouts.commentDialogLayout)
            .setScreenWidthAspect(context, 1f)
            .setGravity(Gravity.BOTTOM)
            .setTag("DialogTest")
            .setDimAmount(0.6f)
            .setCancelableOutside(true)
            .addOnClickListener(ResourceIds.Ids.submitButton)
            .setOnShowListener {
                // This changes the soft input mode of the host activity's window, not the
                // dialog's.
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            .setOnBindViewListener { viewHolder: DialogHolder ->
                val editText = viewHolder.getView<EditText>(ResourceIds.Ids.commentInput)
                val wordCountLabel = viewHolder.getView<TextView>(ResourceIds.Ids.countText)
                // Assigned before being registered so that afterTextChanged can refer to this
                // exact instance.
                textWatcher = object : TextWatcher {
                    private var editStart = 0
                    private var editEnd = 0
                    override fun afterTextChanged(s: Editable) {
                        editStart = editText.selectionStart
                        editEnd = editText.selectionEnd
                        // Detaching first stops the deletes below from calling afterTextChanged
                        // again recursively.
                        editText.removeTextChangedListener(textWatcher)
                        // Trim characters before the cursor until the text fits the 200 limit
                        while (StringUtil.getCharLength(s.toString()) > 200) {
                            // Each pass deletes the character before the caret, or the whole
                            // selection on the first pass. Example: caret at 205 with a measured
                            // length of 201 deletes 204..205 and leaves the caret at 204.
                            s.delete(editStart - 1, editEnd)
                            editStart--
                            editEnd--
                        }
                        // Puts the caret back where the trimming stopped.
                        editText.setSelection(editStart)
                        editText.addTextChangedListener(textWatcher)
                        // Shows the measured length against the limit, for example "37/200".
                        wordCountLabel.text = StringUtil.getCharLength(editText.text.toString()).toString() + "/200"
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                }
                editText.addTextChangedListener(textWatcher)
                // Focusing the input gives the delayed keyboard toggle a target.
                editText.requestFocus()
            }
            .setOnViewClickListener { viewHolder, view, tDialog ->
                if (view.id == ResourceIds.Ids.submitButton) {
                    // Login is checked when submitting, not when the dialog opens.
                    if (LoginState.isLoggedIn()) {
                        val editText = viewHolder.getView<EditText>(ResourceIds.Ids.commentInput)
                        val comment = editText.text.toString()
                        if (!StringUtil.isBlank(comment)) {
                            postCommentService?.postComment(contentId, comment, object : ResultCallback<String> {
                                override fun onSuccess(s: String?) {
                                    // The dialog is dismissed only on success; on failure it stays
                                    // open with the text so the user can resend.
                                    tDialog.dismiss()
                                    ToastUtils.show(context, "评论已经提交，正在审核中")
                                }

                                override fun onFailure(e: Exception?) {
                                    ToastUtils.show(context, "评论提交失败")
                                }
                            })
                        } else {
                            Toast.makeText(activity, "请输入评论内容", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // The dialog stays open behind the login screen.
                        activity?.let { it.startActivity(Intent(activity, LoginActivity::class.java)) }
                    }
                }
            }
            .create()
            .show()
        showSoftInputDelayed()
    }

    /**
     * Call this before the bar can be tapped. Each call creates a new CommentService2.
     */
    fun setup(activity: AppCompatActivity, contentId: String?, isEnabled: Boolean = true) {
        this.contentId = contentId
        this.enabled = isEnabled
        this.activity = activity
        val commentLabel = findViewById<TextView>(ResourceIds.Ids.commentLabel)
        commentLabel?.isClickable = false
        postCommentService = CommentService2()
    }

    init {
        LayoutInflater.from(context).inflate(ResourceIds.Layouts.commentViewLayout, this)
        val root = findViewById<RelativeLayout>(ResourceIds.Ids.commentRoot)
        val commentLabel = findViewById<TextView>(ResourceIds.Ids.commentLabel)
        val attributes = context.obtainStyledAttributes(attrs, ResourceIds.Styleables.CommentViewStyleable)
        // -1 stands for an absent attribute, in which case the layout's own background stays.
        val backgroundId = attributes.getResourceId(ResourceIds.Styleables.CommentViewBackground, -1)
        val textColorId = attributes.getColor(ResourceIds.Styleables.CommentViewTextColor, -1)
        if (backgroundId != -1) {
            root.setBackgroundResource(backgroundId)
        }
        if (textColorId != -1) {
            commentLabel.setTextColor(textColorId)
        }
        // Recycled once both values have been read.
        attributes.recycle()
        // Installed after inflation because it looks up commentLabel.
        initClickListener()
    }
}
