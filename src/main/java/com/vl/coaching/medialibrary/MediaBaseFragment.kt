/*
 * Base for paged media-library lists: sets up a vertical RecyclerView whose MediaLibraryAdapter
 * reports clicks back to this fragment, and hides the host's bottom bar while resumed. A click
 * stores the task in the view model and opens it by type. Type 9 fetches a video URL and plays it
 * in ExoPlayerActivity. Other types above 7 try a task deep link, then fall back to the web
 * content screen. A RESULT_OK for request code 325 or 555 asks the view model to record the
 * content as viewed. viewModel is not assigned here; while it is null, video clicks open nothing
 * and results record nothing.
 */
package com.vl.coaching.medialibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vl.coaching.R
import com.vl.coaching.models.Task
import com.vl.coaching.ui.BottomNavigationBarController
import com.vl.coaching.ui.activity.ExoPlayerActivity
import com.vl.coaching.ui.activity.ViewWebContentActivity
import com.vl.coaching.ui.fragment.BaseFragment
import com.vl.coaching.util.openTaskDeeplink
import com.vl.coaching.util.Util
import io.reactivex.disposables.Disposable

abstract class MediaBaseFragment : BaseFragment(), OnLibraryClickListener {
    protected var adapter: PagedListAdapter<Task, *>? = null
    var viewModel: MediaViewModel? = null
    protected var bottomNavigationBar: BottomNavigationBarController? = null
    private var disposable: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a BottomNavigationBarController fails at attach with
        // IllegalStateException; a null activity leaves the field null.
        bottomNavigationBar = try {
            getActivity() as BottomNavigationBarController?
        } catch (e: ClassCastException) {
            throw IllegalStateException("Hosting activity must implement BottomNavigationBarController",
                    e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                325,
                555 -> {
                    viewModel?.sendViewedContent()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        bottomNavigationBar?.setBottomNavigationBarVisibility(false)
    }

    override fun onDestroy() {
        // Disposing the pending video URL request keeps its callbacks from running after the
        // fragment is destroyed.
        disposable?.dispose()
        super.onDestroy()
    }

    protected open fun initViews() {
        // The layout must contain R.id.recyclerView; if the view or that list is missing, the cast
        // to a non-null RecyclerView throws.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = MediaLibraryAdapter(this, TaskDiffUtilCallback())
        recyclerView.adapter = adapter
    }

    override fun onLibraryClick(task: Task) {
        viewModel?.selectedTask = task

        // 9: video content, played in the ExoPlayer screen
        if (task.PlanPhaseTaskLUT == 9) {
            // Any failure of the URL request shows the same non-cancelable alert that says the
            // video was removed.
            disposable = viewModel?.requestVideoUrl(task.Link)?.subscribe(
                    {
                        openExoPlayer(it)
                    },
                    {
                        Util.showAlert(
                                getActivity(),
                                null,
                                this.getString(R.string.video_content_removed),
                                false
                        )
                    }
            )
        } else if (task.PlanPhaseTaskLUT > 7) {
            // Reached by type 8 and types above 9; types 7 and below do nothing on click.
            if (!openTaskDeeplink(task, getActivity())) {
                ViewWebContentActivity.launch(this, task, true)
            }
        }
    }

    abstract fun getItem(position: Int): Task?

    private fun openExoPlayer(videoUrl: String) {
        // Removes every double quote, then trims control characters and spaces at both ends, e.g.
        // a body of "v.mp4" followed by a newline becomes v.mp4.
        val url = videoUrl.replace("\"", "").trim { it <= ' ' }
        val intent = Intent(context, ExoPlayerActivity::class.java)
        intent.putExtra("videoUrl", url)
        // Request code 555 is one of the codes onActivityResult handles, so a RESULT_OK from the
        // player records the view.
        startActivityForResult(intent, 555)
    }
}
