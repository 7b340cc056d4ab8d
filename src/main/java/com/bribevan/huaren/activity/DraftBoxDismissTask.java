/*
 * Closes the publish menu dialog when run. The menu click handler posts it 200 ms after starting
 * the draft box screen, so the menu is dismissed only once the new activity has been asked to
 * open.
 */
package com.bribevan.huaren.activity;

import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class DraftBoxDismissTask implements Runnable {
  public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
  final PublishMenuClickListener menuListener;
  final TDialog dialog;

  DraftBoxDismissTask(PublishMenuClickListener listener, TDialog tDialog) {
    menuListener = listener;
    dialog = tDialog;
  }

  @Override
  public void run() {
    NBSRunnableInstrumentation.preRunMethod(this);
    dialog.dismiss();
    NBSRunnableInstrumentation.sufRunMethod(this);
  }
}
