/*
 * Supplies InjuryPageFragment pages to a ViewPager from the shared injury list. It records each
 * instantiated page in fragments, so callers can reach the live page at a given position.
 */
package app.core.common.ui.injury

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import app.core.common.mvvm.fragment.BaseFragment
import au.com.dortelio.entity.InjuryEntity

/**
 * One page per injury of [injuries] (the activity's own list, so a replaced entry shows after
 * notifyDataSetChanged). [fragments] holds the live page of each position.
 */
class InjuryPagerAdapter(fm: FragmentManager, private val injuries: ArrayList<InjuryEntity>) :
    FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    @JvmField
    val fragments: MutableList<BaseFragment?> = MutableList(injuries.size) { null }

    override fun getCount(): Int = injuries.size

    /**
     * Called only when the state adapter has no live or saved fragment for the position; otherwise
     * instantiateItem returns the existing one.
     */
    override fun getItem(position: Int): Fragment = InjuryPageFragment.newInstance(injuries[position])

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        // Pads with nulls, since the list keeps its initial size while getCount can grow. With
        // size 2 and position 3, two nulls are added and then index 3 is set.
        while (fragments.size <= position) fragments.add(null)
        fragments[position] = fragment as BaseFragment
        return fragment
    }

    // Every page is rebuilt on notifyDataSetChanged, so an edited injury shows its new values.
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}
