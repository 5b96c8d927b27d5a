/*
 * Shows a paged, searchable list of files of one FileType, fetched through FileViewModel and drawn
 * by FileAdapter. setupViews seeds the adapter with placeholder rows, attaches a
 * PaginationScrollListener and, once storage permission is granted, calls fetchData. Results come
 * back through fileState, which setupViewObserving collects; it clears the loading flags and hands
 * each FileResponse to handleFileResult. The isLoading and isLastPage fields are shared between
 * that collector and the scroll listener, and together they decide whether another page is
 * requested. A layout listener on the window tracks the soft keyboard so that scrolling, back and
 * the search field can dismiss it, and the storage button opens a system picker whose URIs go to
 * FilePickerCallback.
 */
package com.u888.attachmentpicker.ui.view.attachment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.permissionx.guolindev.PermissionX
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.databinding.FragmentFileBinding
import com.u888.attachmentpicker.ui.base.BaseAttachmentFragment
import com.u888.attachmentpicker.ui.common.AppPermission
import app.attachmentpicker.callbacks.FilePickerCallback
import app.attachmentpicker.callbacks.FileSelectionLambda
import com.u888.attachmentpicker.ui.model.FileResponse
import com.u888.attachmentpicker.ui.model.ItemFileModel
import com.u888.attachmentpicker.ui.view.adapter.FileAdapter
import com.u888.attachmentpicker.ui.viewmodel.FileState
import com.u888.attachmentpicker.ui.viewmodel.FileViewModel
import com.u888.attachmentpicker.ui.widget.PaginationScrollListener
import java.io.File
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@SuppressLint("ClickableViewAccessibility")
class FileFragment(val fileType: FileType = FileType.ALL) :
	BaseAttachmentFragment<FragmentFileBinding, FileViewModel>() {

	/**
	 * Koin builds the view model lazily, on first access, passing the host's multiPickLimit as its
	 * parameter.
	 */
	override val viewModel: FileViewModel by viewModel { parametersOf(hostViewModel.multiPickLimit) }
	override val layoutRes = R.layout.fragment_file

	override val bottomAnchoredView: ViewGroup
		get() = viewBinding.listFileItem

	/*
	Boolean check paging when request data in recycle view
	 */
	var isLastPage: Boolean = false
	/**
	 * Stays true until the first Success result, so the Download list is added to the adapter only
	 * once.
	 */
	var isFirstLoad: Boolean = true
	/**
	 * Starts true so the scroll listener requests no page before the first Success result clears
	 * it.
	 */
	var isLoading: Boolean = true

	var hasPendingLoad: Boolean = false

	var fileAdapter: FileAdapter? = null

	// listener to detect keyboard
	var keyboardVisible: Boolean = false
	/**
	 * Both are kept so that onDestroyView removes the same listener instance that setupViews
	 * added.
	 */
	var decorView: View? = null
	var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

	internal val tag = "FileFragment"

	// Picks made in the system picker, handed to the host with the picked files.
	var systemPickedUris: List<Uri> = emptyList()
	/**
	 * With fileAdapter set to null, late callbacks such as the delayed search filter reach only
	 * null-safe calls and do nothing.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		Log.d(tag, "onDestroyView: ")
		// The keyboard listener sits on the activity's window, so it goes with this view.
		decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)


		// Clear adapter reference
		fileAdapter = null
	}

	override fun onResume() {
		super.onResume()
		Log.d(tag, "onResume: ")

	}

	@SuppressLint("NotifyDataSetChanged")
	override fun setupActions() {
		try {
			// fileAdapter is created in setupViews; if it is still null here, the safe calls skip
			// both assignments.
			fileAdapter?.onSelect = { FileSelectionLambda(this, 0)(it) as Boolean }
			fileAdapter?.onSelectDetails = ItemReviewAction(this)
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	override fun setupViewObserving(owner: LifecycleOwner) {
		// Use repeatOnLifecycle to collect data only when STARTED
		owner.lifecycleScope.launch {
			// Collection is cancelled when the owner drops below STARTED and starts again when it
			// returns.
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.fileState.collect { fileState ->
					Log.d(tag, "File State: $fileState")
					when (fileState) {
						is FileState.Success -> {
							// Clears both loading flags so the scroll listener may ask for the
							// next page; the adapter's loading row, switched on in loadMoreData,
							// is turned off.
							viewModel.disableIsLoading()
							isLoading = false
							if (fileAdapter?.isLoading() == true) {
								Log.d(
									"loadMoreData",
									"loadMoreData: 2"
								)
								fileAdapter?.setLoading(false)
							}
							handleFileResult(fileState.data)
						}

						is FileState.Error -> {
							viewModel.disableIsLoading()
							if (fileAdapter?.isLoading() == true) {
								Log.d(
									"loadMoreData",
									"loadMoreData: 2"
								)
								fileAdapter?.setLoading(false)
							}
							Log.e(tag, "File Error: ${fileState.message}")
							// After an error, isLastPage stays true, so the scroll listener
							// requests no more pages for this view.
							isLastPage = true
						}

						FileState.Loading -> {
							// Loading state handled by adapter
						}

						else -> {}
					}
				}
			}
		}

		// Observe attachment changes
		viewModel.pickedAttachments.observe(viewLifecycleOwner) {
			FileSelectionLambda(this, 1)(it)
		}
	}

	override fun setupViews() {
		Log.d(tag, "setupViews: ")
		fileAdapter = FileAdapter()
		// Three placeholder rows, ids 0 to 2, named "Default Item 0" to "Default Item 2".
		fileAdapter?.addItem(getItemDefault(0, 0))
		fileAdapter?.addItem(getItemDefault(1, 0))
		fileAdapter?.addItem(getItemDefault(2, 0))

		// Initialize layout manager and adapter
		val linearLayoutManager = LinearLayoutManager(requireActivity())
		viewBinding.listFileItem.adapter = fileAdapter
		viewBinding.listFileItem.layoutManager = linearLayoutManager

		// Setup pagination scroll listener
		viewBinding.listFileItem.addOnScrollListener(object :
			PaginationScrollListener(linearLayoutManager) {
			// These read the fragment's own flags, which loadMoreItems, the fileState collector
			// and hideKeyboard change.
			override fun isLastPage(): Boolean = this@FileFragment.isLastPage

			override fun isLoading(): Boolean = this@FileFragment.isLoading

			override fun loadMoreItems() {
				Log.d("listFileItem", "loadMoreItems: 00")

				// Set before the request so that further scroll events cannot start a second one.
				// A Success result clears it; after an Error, isLastPage blocks further requests
				// instead.
				isLoading = true
				loadMoreData()
			}

			override fun onScrollChange() {
				super.onScrollChange()
				if (keyboardVisible) {
					hideKeyboard()
				}
			}
		})

		// Permission handling
		val permissions = AppPermission.READ_EXTERNAL_STORAGE.toList()
		// When the permission list is empty, nothing is requested and the first page is fetched at
		// once.
		if (permissions.isEmpty()) {
			viewLifecycleOwner.lifecycleScope.launch {
				viewModel.fetchData(fileType)
			}
		} else {
			PermissionX.init(this)
				.permissions(permissions)
				.onExplainRequestReason { scope, deniedList ->
					scope.showRequestReasonDialog(
						deniedList,
						getString(R.string.permission_request_reason_for_accessing_feature),
						getString(R.string.permission_allow),
						getString(R.string.permission_deny)
					)
				}
				.onForwardToSettings { scope, deniedList ->
					scope.showForwardToSettingsDialog(
						deniedList,
						getString(R.string.permission_open_settings_message),
						getString(R.string.permission_open),
						getString(R.string.permission_cancel)
					)
				}
				.request { allGranted, _, _ ->
					if (allGranted) {
						// If any permission is denied, no fetch runs and isLoading stays true, so
						// the list keeps only its placeholders.
						viewLifecycleOwner.lifecycleScope.launch {
							viewModel.fetchData(fileType)
						}
					}
				}
		}

		// Setup keyboard listener
		decorView = requireActivity().window.decorView
		keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
			val rect = Rect()
			decorView?.getWindowVisibleDisplayFrame(rect)
			val screenHeight = decorView?.rootView?.height ?: 0
			val keypadHeight = screenHeight - rect.bottom
			// Example: with a root height of 2400 and a visible frame bottom of 1500, the gap is
			// 900, which is more than 360 (15%), so the keyboard counts as shown. A 120 px
			// navigation bar gives only 120, which counts as hidden.
			keyboardVisible = keypadHeight > screenHeight * 0.15
		}
		decorView?.viewTreeObserver?.addOnGlobalLayoutListener(keyboardListener)

		// Active only while this fragment's view is at least STARTED. During that time, back hides
		// the keyboard when it is shown, and otherwise goes on to the next handler.
		requireActivity().onBackPressedDispatcher.addCallback(
			viewLifecycleOwner,
			object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					if (keyboardVisible) {
						hideKeyboard()
					} else {
						// Disabling this callback first makes the dispatcher pass the press to the
						// next enabled handler instead of back here. Enabling it again keeps it
						// active for later presses.
						isEnabled = false
						requireActivity().onBackPressedDispatcher.onBackPressed()
						isEnabled = true
					}
				}
			})
		// Search functionality
		viewBinding.inputSearch.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) = Unit

			override fun onTextChanged(
				s: CharSequence?,
				start: Int,
				before: Int,
				count: Int
			) = Unit

			override fun afterTextChanged(s: Editable?) {
				// Each keystroke posts its own delayed call, and none is cancelled. Because s is
				// the live Editable, typing "abc" quickly runs filter three times, each with
				// "abc".
				Handler(Looper.getMainLooper()).postDelayed({
					fileAdapter?.filter(s.toString())
				}, 500)
			}

		})

		// A released back key in the search field only hides the keyboard; returning true consumes
		// the event.
		viewBinding.inputSearch.setOnKeyListener { _, keyCode, event ->
			if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
				hideKeyboard()
				true // consume the event
			} else {
				false // allow normal behavior
			}
		}
		viewBinding.imageMoreSearch.setOnClickListener { actionOpenStorage() }
	}

	private fun loadMoreData() {
		// Goes on only when isDefault() returns true, or when the adapter is null, since null ==
		// false is false. In the null case fetchData still runs.
		if (fileAdapter?.isDefault() == false) return
		Log.d(
			"loadMoreData",
			"loadMoreData: 1"
		)
		fileAdapter?.setLoading(true)
		// The second argument, true, marks this as a follow-on page, unlike the first fetch in
		// setupViews.
		viewModel.fetchData(fileType, true)
	}

	fun hideKeyboard() {
		// Hide keyboard manually
		isLoading = false
		keyboardVisible = false
		val imm =
			requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(view?.windowToken, 0)
	}

	/**
	 * Both launchers are registered as property initializers, that is during construction, which
	 * is when registerForActivityResult has to be called.
	 */
	private val pickMediaLauncher = registerForActivityResult(
		ActivityResultContracts.GetMultipleContents()
	) { uris ->
		FilePickerCallback(this, 0).onActivityResult(uris)
	}

	// Launcher for document picker
	private val openDocumentLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { result ->
		if (result.resultCode == Activity.RESULT_OK) {
			val data = result.data
			val uris = mutableListOf<Uri>()
			val clipData = data?.clipData
			// A multi-select result carries its URIs in clipData; a single pick comes only as
			// data.data.
			if (clipData != null) {
				for (index in 0 until clipData.itemCount) {
					uris.add(clipData.getItemAt(index).uri)
				}
			} else {
				data?.data?.let { uris.add(it) }
			}
			// A cancelled result never gets here, so FilePickerCallback is not called.
			FilePickerCallback(this, 0).onActivityResult(uris)
		}
	}

	fun actionOpenStorage() {
		when (fileType) {
			FileType.VIDEO -> {
				pickMediaLauncher.launch("video/*")
			}

			FileType.AUDIO -> openDocumentPicker(arrayOf("audio/*"))
			else -> openDocumentPicker(arrayOf("*/*"))
		}
	}

	private fun openDocumentPicker(mimeTypes: Array<String>) {
		@Suppress("InlinedApi")
		val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
			type = if (mimeTypes.size == 1) mimeTypes[0] else "*/*"
			addCategory(Intent.CATEGORY_OPENABLE)
			putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
			putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
			addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
			addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
		}

		openDocumentLauncher.launch(intent)
	}

	/**
	 * Builds a placeholder with an empty extension and path and File("").
	 */
	private fun getItemDefault(position: Int, viewType: Int) = ItemFileModel(
		id = position,
		name = "Default Item $position",
		extension = "",
		path = "",
		file = File("")
	)

	private fun handleFileResult(data: FileResponse) {
		// The first result also brings the Download folder's list for "Default Item 1".
		if (isFirstLoad) {
			isFirstLoad = false
			fileAdapter?.addDataDownload(data.download)
		}
		// An empty all list ends paging, so the scroll listener stops calling loadMoreItems.
		isLastPage = data.all.isEmpty()
		fileAdapter?.addData(data.all, true)
	}
}
