/*
 * Shows two tabbed pages of follow lists for one blogger, whose uid is passed in through the
 * launch intent. A tab indicator and a ViewPager2 are wired so that clicking a tab moves the
 * pager, and the binder ties the same pair together. initData builds one FollowListFragment per
 * tab, each given the blogger uid and its own type code. initData reads bloggerUid, so
 * handleIntentExtras has to run first for the fragments to receive the passed uid.
 */
package com.bribevan.huaren.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.bribevan.huaren.R
import com.bribevan.huaren.adapter.ChannelTabAdapterGrayText
import com.bribevan.huaren.adapter.FragmentListPagerAdapter
import com.bribevan.huaren.api.entity.ChannelEntity
import com.bribevan.huaren.base.BaseActivity
import com.bribevan.huaren.base.BaseFragment
import com.bribevan.huaren.fragment.FollowListFragment
import com.bribevan.huaren.utils.IndicatorPagerBinder
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@NBSInstrumented
class FollowListActivity : BaseActivity() {

    companion object {
        /**
         * Puts the uid under the "bloggerUid" key, which handleIntentExtras reads back.
         */
        fun start(context: Context, bloggerUid: String) {
            val intent = Intent(context, FollowListActivity::class.java)
            intent.putExtra("bloggerUid", bloggerUid)
            context.startActivity(intent)
        }
    }

    private val tabAdapter = ChannelTabAdapterGrayText()

    var fragments = mutableListOf<BaseFragment>()

    /**
     * Tab order must match the fragment order in initData, because a tab's index is used directly
     * as the pager page index.
     */
    private val channels = listOf(ChannelEntity("关注"), ChannelEntity("粉丝"))

    var bloggerUid = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_follow_list
    }

    override fun initListener() {
        tabAdapter.setChannels(channels)
        // The clicked tab position is passed straight to the pager, so tab 0 opens the first
        // fragment.
        tabAdapter.setOnChannelClickListener { pos -> findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(pos) }
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the indicator's width.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = tabAdapter
        findViewById<MagicIndicator>(R.id.tabLayout).setNavigator(commonNavigator)
        IndicatorPagerBinder.bind(findViewById<MagicIndicator>(R.id.tabLayout), findViewById<ViewPager2>(R.id.viewPager))

    }

    override fun handleIntentExtras(bundle: Bundle) {
        bloggerUid = bundle.getString("bloggerUid", "")
    }

    override fun initData() {
        // The "1" fragment is page 0 under the first tab, and the "2" fragment is page 1.
        fragments.add(FollowListFragment(bloggerUid, "1"))
        fragments.add(FollowListFragment(bloggerUid, "2"))
        findViewById<ViewPager2>(R.id.viewPager).adapter = FragmentListPagerAdapter(this, fragments)
    }

    override fun getTitleBarView(): View {
        // The status bar view is handed to the base class as the title-bar view.
        return findViewById(R.id.statusBarView)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
