/*
 * Closes the publish menu dialog when run. The menu click handler posts it 200 ms after starting
 * the article publishing screen, so the menu stays on screen while the new activity opens and is
 * removed afterwards.
 */
package com.bribevan.huaren.activity;

import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class ArticleDismissTask implements Runnable {
  public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
  final PublishMenuClickListener menuListener;
  final TDialog dialog;

  ArticleDismissTask(PublishMenuClickListener listener, TDialog tDialog) {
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
