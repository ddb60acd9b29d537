/*
 * Robolectric tests that drive the turntable screens end to end: the spin page inside
 * MainFragmentActivity, the list of stored turntables, and the editor. Each test checks what the
 * screens show against rows read back through the Room DAO. Before each test, Utils is pointed at
 * that test's Application. After each test, the database singleton is closed and its static field
 * cleared, so the next test does not get a closed database. The helpers store and stored seed and
 * read that database, and row binds a list position before a test touches it.
 */
package com.evraria

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evraria.lib_base.utils.MmkvUtils
import com.evraria.module_main.MainFragmentActivity
import com.evraria.turntable.R
import com.evraria.turntable.activity.FjTurntableAddActivity
import com.evraria.turntable.activity.FjTurntableListActivity
import com.evraria.turntable.entity.FjTurntableEntity
import com.evraria.turntable.fragment.FjTurntableStartFragment
import com.evraria.turntable.room.FjTurntableDataBase
import com.hjq.bar.TitleBar
import com.kongzue.dialogx.interfaces.BaseDialog
import com.blankj.utilcode.util.Utils
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class TurntableTest {

    /**
     * Names the wheel holds when no turntable is stored, under the title checked in
     * spinShowsTheOptionUnderThePointer.
     */
    private val dishes = listOf("酸辣鸡杂", "辣椒炒蛋", "红烧猪蹄", "清炒莴苣", "爆炒鱿鱼")

    /**
     * Reads every row by observing the DAO's LiveData and running idle until the first value
     * arrives; the observer is left attached.
     */
    private fun stored(): List<FjTurntableEntity> {
        var all: List<FjTurntableEntity>? = null
        dao().queryAll().observeForever { all = it }
        idle { all != null }
        return all!!
    }

    /**
     * Inserts on a worker thread and joins it, so the rows exist before the caller opens any page.
     */
    private fun store(vararg turntables: FjTurntableEntity) = dao().let { dao -> thread { turntables.forEach { dao.insert(it) } }.join() }

    private fun dao() = FjTurntableDataBase.dataBase.dao()

    @Before
    fun useThisTestsApplication() = Utils.init(RuntimeEnvironment.getApplication())

    @After
    fun closeDatabase() {
        FjTurntableDataBase.dataBase.close()
        // The field is static (set with a null receiver), so clearing it drops the closed instance
        // for the next test.
        FjTurntableDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun openSpinPage(): FjTurntableStartFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity::class.java).putExtra("TITLE_KEY", "转盘抽签")
        // Returns only after the wheel has names, meaning the page has finished loading its
        // turntable.
        return (openPage(intent) as FjTurntableStartFragment).also { page -> idle { page.binding.rotatePan.names.isNotEmpty() } }
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Scrolling first makes the RecyclerView bind that position; without it
        // findViewHolderForAdapterPosition can return null for off-screen rows.
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Child 2 is the right button, since TitleBar adds back, title and right in that order.
     */
    private fun TitleBar.tapRight() = getChildAt(2).performClick()

    @Test
    fun spinShowsTheOptionUnderThePointer() {
        val page = openSpinPage()
        assertEquals("今天吃什么", page.binding.tvTitle.text.toString())
        assertEquals(dishes, page.binding.rotatePan.names)
        page.binding.ivPointer.performClick()
        // Five seconds of main-looper time lets the spin animation finish and post its result.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(page.binding.tvResult.isShown)
        assertTrue(page.binding.tvResult.text.toString() in dishes)
        for (sector in dishes.indices) {
            // Turns the wheel to each sector in turn (0 to 4) and expects that sector's dish under
            // the pointer.
            page.binding.luckpanLayout.rotate(sector, 0)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertEquals(dishes[sector], page.binding.tvResult.text.toString())
        }
    }

    @Test
    fun listSelectsDeletesAndOpensTheEditor() {
        store(FjTurntableEntity("早饭", mutableListOf("包子" to "", "油条" to "")),
            FjTurntableEntity("晚饭", mutableListOf("面条" to "", "米饭" to "", "饺子" to "")))
        val page = openSpinPage()
        page.binding.tvSetting.performClick()
        var list = startedBy(page.requireActivity(), FjTurntableListActivity::class.java)
        idle { list.binding.rvList.adapter!!.itemCount == 2 }
        // The second stored row is the one shown at position 1, so its id is what selecting that
        // row must save.
        val late = stored()[1]
        assertEquals("晚饭", row(list.binding.rvList, 1).findViewById<TextView>(R.id.tvTitle).text.toString())
        row(list.binding.rvList, 1).performClick()
        assertTrue(list.isFinishing)
        idle { page.binding.tvTitle.text.toString() == "晚饭" }
        assertEquals(listOf("面条", "米饭", "饺子"), page.binding.rotatePan.names)
        // Choosing a row saves its id under TURNTABLE_DECISION_KEY (1 is only the fallback passed
        // to get).
        assertEquals(late.id, MmkvUtils.get("TURNTABLE_DECISION_KEY", 1))

        page.binding.tvSetting.performClick()
        list = startedBy(page.requireActivity(), FjTurntableListActivity::class.java)
        idle { list.binding.rvList.adapter!!.itemCount == 2 }
        // A long press opens a DialogX confirmation; its positive button is found on the top
        // activity's window.
        row(list.binding.rvList, 1).performLongClick()
        idle()
        BaseDialog.getTopActivity().window.decorView.findViewById<View>(com.kongzue.dialogx.R.id.btn_selectPositive).performClick()
        idle { list.binding.rvList.adapter!!.itemCount == 1 }
        assertEquals(listOf("早饭"), stored().map { it.title })
        idle()
        // Deleting the selected turntable leaves the spin page's title as it was.
        assertEquals("晚饭", page.binding.tvTitle.text.toString())

        row(list.binding.rvList, 0).findViewById<View>(R.id.ivCompile).performClick()
        assertEquals(stored()[0].id, shadowOf(list).nextStartedActivity.getIntExtra("TURNTABLE_ID_KEY", -1))
        (list.binding.root as android.view.ViewGroup).getChildAt(0).let { (it as TitleBar).tapRight() }
        // The title bar's right button opens the editor with id 0, the value openEditor(0) uses
        // for a new turntable.
        assertEquals(0, shadowOf(list).nextStartedActivity.getIntExtra("TURNTABLE_ID_KEY", -1))
    }

    private fun openEditor(id: Int): FjTurntableAddActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), FjTurntableAddActivity::class.java).putExtra("TURNTABLE_ID_KEY", id)
        val editor = Robolectric.buildActivity(FjTurntableAddActivity::class.java, intent).setup().get()
        // The editor fills its private turntableEntity field asynchronously; waiting on it keeps
        // typing from racing the load.
        val loaded = FjTurntableAddActivity::class.java.getDeclaredField("turntableEntity").apply { isAccessible = true }
        idle { loaded.get(editor) != null }
        return editor
    }

    @Test
    fun editorRefusesBadTurntablesThenInsertsANewOne() {
        val editor = openEditor(0)
        val options = editor.binding.rvList
        val titleBar = (editor.binding.root as android.view.ViewGroup).getChildAt(0) as TitleBar
        fun save(refusal: String) = titleBar.tapRight().also { assertEquals(refusal, latestToast()) }
        // The adapter's last row is the add button, so itemCount - 1 is its position; texts skips
        // it for the same reason.
        fun add() = row(options, options.adapter!!.itemCount - 1).performClick().also { idle() }
        fun delete(position: Int) = row(options, position).findViewById<View>(R.id.ivDelete).performClick().also { idle() }
        fun texts() = List(options.adapter!!.itemCount - 1) { row(options, it).findViewById<EditText>(R.id.etContent).text.toString() }

        // Refusals come in a fixed order: no title, then no options, then fewer than two options.
        save("请输入标题")
        editor.binding.etTitle.setText("午饭")
        save("请添加选项")
        add()
        save("请输入大于或等于两个选项")
        // One option plus ten more taps gives eleven attempts; the eleventh is refused with the
        // maximum-of-ten toast.
        repeat(10) { add() }
        assertEquals("最多十个选项", latestToast())
        for (i in 0 until 10) row(options, i).findViewById<EditText>(R.id.etContent).apply { requestFocus(); setText("菜$i") }
        // From 菜0 to 菜9, two deletes at 0 leave 菜2 to 菜9, and six at 1 remove 菜3 to 菜8, leaving 菜2
        // and 菜9.
        delete(0)
        delete(0)
        assertEquals((2 until 10).map { "菜$it" }, texts())
        repeat(6) { delete(1) }
        // With only two options left, this delete is refused and both remain.
        delete(0)
        assertEquals("选项最少两个哦～", latestToast())
        assertEquals(listOf("菜2", "菜9"), texts())
        titleBar.tapRight()
        assertTrue(editor.isFinishing)
        idle { stored().isNotEmpty() }
        assertEquals(listOf("午饭" to listOf("菜2", "菜9")), stored().map { it.title to it.contentList.map { o -> o.first } })
    }

    @Test
    fun editorUpdatesAStoredTurntable() {
        // Updating changes only the title; the stored options must come back unchanged.
        store(FjTurntableEntity("早饭", mutableListOf("包子" to "", "油条" to "")))
        val editor = openEditor(stored()[0].id)
        assertEquals("早饭", editor.binding.etTitle.text.toString())
        editor.binding.etTitle.setText("夜宵")
        ((editor.binding.root as android.view.ViewGroup).getChildAt(0) as TitleBar).tapRight()
        idle { stored()[0].title == "夜宵" }
        assertEquals(listOf("夜宵" to listOf("包子", "油条")), stored().map { it.title to it.contentList.map { o -> o.first } })
    }
}
