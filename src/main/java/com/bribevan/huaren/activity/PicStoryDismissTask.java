/*
 * Closes both open publish dialogs once the picture story screen has been started. It dismisses
 * the story type chooser it was given first, then the publish menu held by the option listener.
 * The option listener posts it with a 200 ms delay.
 */
package com.bribevan.huaren.activity;

import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class PicStoryDismissTask implements Runnable {
  public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
  final PublishOptionListener optionListener;
  final TDialog dialog;

  PicStoryDismissTask(PublishOptionListener listener, TDialog tDialog) {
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
