/*
 * Hosts the HTML article editor and is the only link between native screens and the page. Java
 * methods call functions on the page's editor object through evaluateJavascript, and the page
 * calls back into Bridge, which hands every event to one EditorListener on the main thread. setup
 * must come first, since it sets the listener and modes and loads the page. When the page reports
 * loaded, the stored modes are sent and the listener learns the editor is ready. Images are
 * tracked by tag, and states 1, 2 and 3 are shared between image calls and long presses.
 */
package com.bribevan.huaren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.File;

/**
 * The article editor: a WebView showing the local page assets/editor.html (cover, title, a rich
 * body with a markdown source mode, night and preview modes, and the publish and draft buttons).
 * The page reports through the {@link Bridge} named "EditorBridge", and this class drives the
 * page through its {@code editor} script object. The mode flags are kept here, so they read at once.
 */
public class EditorWebView extends WebView {
    /**
     * Bridge calls arrive off the main thread; this handler moves them onto it, where the listener
     * and the WebView may be used.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private EditorListener listener;
    /**
     * These three flags are the native copy of the page's modes. applyModes always sends all three
     * together, so the page never gets a partial change.
     */
    private boolean markdown;
    private boolean night;
    private boolean preview;
    /** State of the image last long-pressed: 1 uploading, 2 uploaded, 3 failed. */
    private int selectedImageState;

    public EditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the page with the given markdown, night and preview modes. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void setup(Context context, EditorListener listener, boolean markdown, boolean night, boolean preview) {
        this.listener = listener;
        this.markdown = markdown;
        this.night = night;
        this.preview = preview;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        addJavascriptInterface(new Bridge(), "EditorBridge");
        // Modes aren't sent here because the page may not have its editor object yet;
        // Bridge.loaded sends them once the page says it is ready.
        loadUrl("file:///android_asset/editor.html");
    }

    private void run(String script) {
        // There is no result callback, so answers come back only through Bridge. WebView calls
        // belong on the main thread, so the public methods here are for the main thread only.
        evaluateJavascript(script, null);
    }

    private static String q(String text) {
        // Turns text into a quoted JavaScript string literal, escaping quotes, backslashes and
        // line breaks so a title containing them stays one string argument; null becomes an empty
        // literal.
        return JSONObject.quote(text == null ? "" : text);
    }

    /** Sends the modes to the page and tells the listener. */
    private void applyModes() {
        // Booleans print as true or false, e.g. editor.mode(false,true,false). The listener is
        // told as soon as the script is queued.
        run("editor.mode(" + markdown + "," + night + "," + preview + ")");
        listener.onStateChanged(new EditorState(markdown, night, preview));
    }

    /** Makes the body editable and focuses it. */
    public void prepare() {
        run("editor.prepare()");
    }

    /** Shows the article as it will read: the page becomes read-only. */
    public void preview() {
        // Unlike togglePreview, this can only turn preview on.
        preview = true;
        applyModes();
    }

    public void togglePreview() {
        preview = !preview;
        applyModes();
    }

    public boolean isEditable() {
        return !preview;
    }

    public void undo() {
        run("editor.undo()");
    }

    /** Asks the page to report its current title and body again. */
    public void refresh() {
        run("editor.refresh()");
    }

    public void setCover(String url) {
        run("editor.setCover(" + q(url) + ")");
    }

    public void setArticleTitle(String title) {
        run("editor.setTitle(" + q(title) + ")");
    }

    public void setArticleContent(String html) {
        run("editor.setContent(" + q(html) + ")");
    }

    /** Inserts a local image at the caret, marked as uploading, under the given tag. */
    public void insertImage(String tag, String path) {
        run("editor.insertImage(" + q(tag) + "," + q(path == null ? "" : Uri.fromFile(new File(path)).toString()) + ")");
    }

    /** Points the tagged image at its uploaded address. */
    public void updateImage(String tag, String url, String alt, String title) {
        // Sends state 2 with an empty message and the uploaded address; the page finds the image
        // by its tag.
        run("editor.image(" + q(tag) + ",2,''," + q(url) + ")");
    }

    public void setImageProgress(String tag, int progress) {
        // Progress of 100 or more is sent as state 2 (done) and anything lower as state 1; e.g. 45
        // gives editor.image(tag,1,"45%").
        run("editor.image(" + q(tag) + "," + (progress >= 100 ? 2 : 1) + "," + q(progress + "%") + ")");
    }

    public void showImageUploadError(String tag, String message) {
        // State 3, with the message shown on the image.
        run("editor.image(" + q(tag) + ",3," + q(message) + ")");
    }

    public void markImageRetrying(String tag) {
        // Returns the image to state 1 at 0% before a new upload of the same tag starts.
        run("editor.image(" + q(tag) + ",1,'0%')");
    }

    public void removeImage(String tag) {
        run("editor.removeImage(" + q(tag) + ")");
    }

    public int getSelectedImageState() {
        return selectedImageState;
    }

    /** Inserts a topic label at the caret. */
    public void insertLabel() {
        run("editor.insertLabel()");
    }

    public void setMarkdownMode(boolean enabled) {
        markdown = enabled;
        applyModes();
    }

    public boolean isMarkdownEnabled() {
        return markdown;
    }

    public void toggleMarkdown() {
        setMarkdownMode(!markdown);
    }

    public void setNightMode(boolean enabled) {
        night = enabled;
        applyModes();
    }

    public boolean isNightModeEnabled() {
        return night;
    }

    public void toggleNightMode() {
        setNightMode(!night);
    }

    /** The page's calls, made on the bridge's own thread and passed to the listener on the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void loaded() {
            // applyModes runs before onEditorLoaded. By the time the listener hears the editor is
            // ready, the page holds the stored modes and onStateChanged has already fired.
            main.post(() -> {
                applyModes();
                listener.onEditorLoaded();
            });
        }

        @JavascriptInterface
        public void title(String title) {
            main.post(() -> listener.onTitleChanged(title));
        }

        @JavascriptInterface
        public void content(String html) {
            main.post(() -> listener.onContentChanged(html));
        }

        @JavascriptInterface
        public void publish(String html, String title) {
            main.post(() -> listener.onPublish(html, title));
        }

        @JavascriptInterface
        public void draft(String html, String title) {
            main.post(() -> listener.onSaveDraft(html, title));
        }

        @JavascriptInterface
        public void cover() {
            // The page's cover tap becomes a request to pick an image.
            main.post(() -> listener.onInsertImageRequest());
        }

        @JavascriptInterface
        public void imageLongPress(String tag, String url, int state) {
            main.post(() -> {
                // The state is stored before the listener runs, so getSelectedImageState inside
                // onImageLongPress returns this image's state.
                selectedImageState = state;
                listener.onImageLongPress(tag, url);
            });
        }

        @JavascriptInterface
        public void select(String text) {
            main.post(() -> listener.onTextSelect(text));
        }

        @JavascriptInterface
        public void paste(String text) {
            main.post(() -> listener.onPaste(text));
        }

        @JavascriptInterface
        public void link(String text) {
            main.post(() -> listener.onLinkClick(text));
        }

        @JavascriptInterface
        public void focus() {
            main.post(() -> listener.onEditorFocus());
        }

        @JavascriptInterface
        public void undoState() {
            main.post(() -> listener.onUndoStateChanged());
        }
    }

    /** The modes after a change. */
    public static class EditorState {
        /**
         * The fields are final, so a listener can keep this snapshot after later mode changes.
         */
        public final boolean markdown;
        public final boolean night;
        public final boolean preview;

        EditorState(boolean markdown, boolean night, boolean preview) {
            this.markdown = markdown;
            this.night = night;
            this.preview = preview;
        }
    }

    public interface EditorListener {
        void onEditorLoaded();

        void onTextSelect(String text);

        void onSelectionChanged(int type);

        void onBatchUpdate(String[] tagNames, String[] blockNames, String[] props);

        void onTitleChanged(String title);

        void onProgress(int position);

        void onContentChanged(String html);

        void onPaste(String text);

        void onUndoStateChanged();

        void onPublish(String html, String title);

        void onSaveDraft(String html, String title);

        void onMediaChanged(String url, int target, int type, boolean isChanged);

        void onImageLongPress(String id, String url);

        void onStateChanged(EditorState state);

        void onAttachmentSelected(String title, String url);

        void onLinkClick(String text);

        void onEditorFocus();

        void onInsertImageRequest();
    }
}
