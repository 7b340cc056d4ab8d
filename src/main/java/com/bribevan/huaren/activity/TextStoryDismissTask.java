/*
 * Closes the story type chooser and then the publish menu behind it, once the text story screen
 * has been started. The option listener posts it 200 ms after the start call, so both dialogs go
 * away together after the new screen begins opening.
 */
package com.bribevan.huaren.activity;

import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class TextStoryDismissTask implements Runnable {
  public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
  final PublishOptionListener optionListener;
  final TDialog dialog;

  TextStoryDismissTask(PublishOptionListener listener, TDialog tDialog) {
    optionListener = listener;
    dialog = tDialog;
  }

  @Override
  public void run() {
    NBSRunnableInstrumentation.preRunMethod(this);
    dialog.dismiss();
    optionListener.dialog.dismiss();
    NBSRunnableInstrumentation.sufRunMethod(this);
  }
}
