/*
 * Shows a three-page swipeable guide of full-screen images and then sends the user on to login or
 * the main screen. initView inflates one item layout three times, sets a different image on each
 * copy and stores them in viewsList. It then attaches the inner adapter, which serves those same
 * stored views by position instead of building new ones. Only the last page wires its enter
 * button; that handler picks the next screen from the saved user id and closes the guide.
 */
package com.dg.withdoctor.loginRegister.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.main.activity.MainActivity
import com.yh.superhelperx.Activity.AppV4Activity

class GuideActivity : AppV4Activity() {
    /**
     * Shared by initView and the adapter; it must hold all three pages before the adapter is set,
     * because getCount reads its size.
     */
    val viewsList: ArrayList<View> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        initView()

    }


    private fun initView() {
        val view = layoutInflater.inflate(R.layout.layout_guide_item, null)
        val view2 = layoutInflater.inflate(R.layout.layout_guide_item, null)
        val view3 = layoutInflater.inflate(R.layout.layout_guide_item, null)
        view.findViewById<ImageView>(R.id.img_guide).setImageResource(R.mipmap.guide_one)
        view2.findViewById<ImageView>(R.id.img_guide).setImageResource(R.mipmap.guide_two)
        view3.findViewById<ImageView>(R.id.img_guide).setImageResource(R.mipmap.guide_three)
        viewsList.add(view)
        viewsList.add(view2)
        viewsList.add(view3)
        // Set only after all three views are added, so the pager sees a count of 3 from the start.
        findViewById<ViewPager>(R.id.viewPager).adapter = GuidePagerAdapter()

    }

    //viewpager滚动
    inner class GuidePagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // A plain equality check works because instantiateItem returns the page view itself as
            // its key.
            return view == `object`
        }

        override fun getCount(): Int {
            return viewsList.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The view stays in viewsList, so the same instance is re-added when the page comes
            // back into range.
            container.removeView(viewsList[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(viewsList[position])
            // Index 2 is the third and last page; adding or removing pages means changing this
            // number.
            if (position == 2) {
                // the last page's button marks the guide as seen and leaves it
                viewsList[position].findViewById<ImageView>(R.id.btn_enter).clickWithTrigger {
                    BaseApplication.basePreferences.setIsFirst("1")
                    // An empty stored user id leads to LoginActivity; any non-empty id goes
                    // straight to MainActivity.
                    if (BaseApplication.basePreferences.userId.isEmpty()) {
                        startVerifyActivity(LoginActivity::class.java)
                    } else {
                        startVerifyActivity(MainActivity::class.java)
                    }
                    finish()
                }
            }
            return viewsList[position]
        }
    }
}
