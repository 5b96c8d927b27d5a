/*
 * Hosts a single-screen web shell whose UI is built in code: a splash image, a fragment container
 * and a bottom bar of home/back/forward/reload buttons. On start it collects two view-model
 * streams; the objects stream supplies the landing URL and a FetchModel config that decides
 * between a custom tab and the in-app UserFragment, sets proxy values and may offer an update. The
 * url stream reports link failures, which go through onDataPass into the VPN/proxy recovery
 * methods. Network callbacks from the base class refresh, fetch again or switch DNS/VPN modes
 * depending on whether the ProxyTVpn service is running and the AppCache flags. The preventLoading
 * and errorLoadData flags are shared across these paths to coordinate retries.
 */
package com.sylalio.banca06.dagger

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.sylalio.banca06.BuildConfig
import com.sylalio.banca06.R
import com.sylalio.banca06.dagger.base.ApiResponse
import com.sylalio.banca06.dagger.base.BaseDaggerFragment
import com.sylalio.banca06.dagger.custom.BaseCustomDialog
import com.sylalio.banca06.dagger.custom.MainLinerUI
import com.sylalio.banca06.dagger.di.component.ActivityComponent
import com.sylalio.banca06.dagger.di.component.DaggerActivityComponent
import com.sylalio.banca06.dagger.service.ProxyTVpn
import com.sylalio.banca06.dagger.utils.CustomTabsHelper
import com.sylalio.banca06.dagger.utils.DownloadWebView
import com.sylalio.banca06.dagger.utils.FragmentTHelper
import com.sylalio.banca06.dagger.utils.NetworkUtils
import com.sylalio.banca06.dagger.utils.doCatch
import com.sylalio.banca06.dagger.utils.isMyServiceRunning
import com.sylalio.banca06.dagger.utils.setSafeOnClickListener
import com.sylalio.banca06.presentation.DiApp
import com.sylalio.banca06.presentation.update.UpdateActivity
import com.dev.core.common.service.TypeStatusNet
import com.dev.core.data.local.AppCache
import com.dev.core.domain.models.FetchModel
import com.dev.core.utils.DataUtils
import com.u888.attachmentpicker.ui.extension.load

import javax.inject.Inject

import kotlinx.coroutines.launch

class MainDaggerActivity : BaseDaggerActivity() {

	lateinit var activityComponent: ActivityComponent
	@Inject
	lateinit var customTabsHelper: CustomTabsHelper
	@Inject
	lateinit var downloadWebView: DownloadWebView
	
	private var container: FrameLayout? = null
	private var homeButton: LinearLayout? = null
	private var backButton: LinearLayout? = null
	private var forwardButton: LinearLayout? = null
	private var reloadButton: LinearLayout? = null
	
	private var bottomLayout: LinearLayout? = null
	private var imageSplash: ImageView? = null
	private var fragmentHelper: FragmentTHelper? = null

	private var isGetID = false
	/**
	 * Latch set by onDataPass so that repeated link errors don't start recovery again;
	 * refreshWebViewData clears it after a reload.
	 */
	private var preventLoading = false

	/**
	 * Created on first access; the provider ties the instance to this activity, so both collectors
	 * in initStart share one view model.
	 */
	private val viewModel by lazy(AppViewModelInitializer(this))
	private var userFragment: UserFragment? = null

	private var isKeyboardVisible = false
	/**
	 * True after the url stream reported an error; refreshWebViewData then reloads the page
	 * instead of fetching again.
	 */
	private var errorLoadData = false
	private var showBottom = true // false hides the bottom bar
	private var currentUrl = ""
	private var currentUrlToCheck = ""
	/**
	 * Set by checkUtm from the objects response; startCheck does nothing until it has been
	 * assigned.
	 */
	private lateinit var result: FetchModel

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection runs before super.onCreate, so the injected helpers are already set if the
		// base class reaches code that uses them during creation.
		injectDependencies()
		super.onCreate(savedInstanceState)
	}

	private fun injectDependencies() {
		activityComponent = DaggerActivityComponent.builder()
			.applicationComponent((application as DiApp).applicationComponent)
			.activity(this)
			.build().apply { inject(this@MainDaggerActivity) }
	}

	/**
	 * ip, port and userProxy are overwritten from the config in each objects response and are
	 * shared by every instance of the activity.
	 */
	companion object {
		const val TAG = "MainActivity"
		var useAdjust = false
		var userProxy = false
		var ip = ""
		var port = 65499
	}

	override fun initCreate() {
		super.initCreate()
		// The views must be built before the helper is created, because its container id is read
		// from container when the helper object is created and would fall back to 0 otherwise.
		setContentView(initViews())

		userFragment = UserFragment()

		fragmentHelper = FragmentTHelper(object : FragmentTHelper.FragmentAction {
			private var containerLayoutId: Int = container?.id ?: 0
			override fun setContainerLayoutId(containerLayoutId: Int) {
				this.containerLayoutId = containerLayoutId
			}

			override fun getContainerLayoutId(): Int {
				return containerLayoutId
			}

			override fun initFragment(): Array<BaseDaggerFragment> {
				// The helper manages a single fragment, the UserFragment created just above.
				return arrayOf(userFragment!!)
			}

			override fun setFragmentManager(): FragmentManager {
				return supportFragmentManager
			}
		})

		setupKeyboardListener()
	}

	private fun setupKeyboardListener() {
		val contentView = findViewById<View>(android.R.id.content)

		contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			private var lastVisible = false

			// Treats the keyboard as shown when more than 15% of the root height is hidden; with a
			// height of 2000 and a visible bottom of 1500, 500 > 300 means visible. The callback
			// only fires when the state flips.
			override fun onGlobalLayout() {
				val r = Rect()
				contentView.getWindowVisibleDisplayFrame(r)
				val screenHeight = contentView.rootView.height
				val keypadHeight = screenHeight - r.bottom
				val isVisible = keypadHeight > screenHeight * 0.15

				if (lastVisible != isVisible) {
					lastVisible = isVisible
					isKeyboardVisible = isVisible
					onKeyboardVisibilityChanged(isKeyboardVisible)
				}
			}
		})
	}

	@SuppressLint("ResourceType")
	private fun initViews(): View {
		val typedValue = TypedValue()
		val bottomBarHeight = if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
			TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
		} else {
			// Fallback height in pixels, used when the theme doesn't resolve actionBarSize.
			120
		}

		val mainLayout = LinearLayout(this).apply {
			orientation = LinearLayout.VERTICAL
			layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			setBackgroundColor( Color.WHITE)
		}

		
		// The splash and the container share weight 1; the container starts GONE so the splash
		// fills the space until startSplashFinish swaps them.
		imageSplash = ImageView(this).apply {
			id = View.generateViewId()
			layoutParams = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				0,
				1f
			)
			scaleType = ImageView.ScaleType.CENTER_CROP
		}

		container = FrameLayout(this).apply {
			id = View.generateViewId()
			layoutParams = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				0,
				1f
			)
			setBackgroundColor(Color.BLUE)
			visibility = View.GONE
		}

		val bottomBar = LinearLayout(this).apply {
			id = View.generateViewId()
			orientation = LinearLayout.HORIZONTAL
			layoutParams = FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				bottomBarHeight
			).apply {
				gravity = Gravity.BOTTOM
			}
			setBackgroundColor(Color.BLACK)
		}

		homeButton = MainLinerUI(this, R.drawable.web_home)
		backButton = MainLinerUI(this, R.drawable.web_goback)
		forwardButton = MainLinerUI(this, R.drawable.web_forward)
		reloadButton = MainLinerUI(this, R.drawable.web_refresh)

		bottomBar.addView(homeButton)
		bottomBar.addView(backButton)
		bottomBar.addView(forwardButton)
		bottomBar.addView(reloadButton)
		bottomLayout = bottomBar
		mainLayout.addView(imageSplash)
		mainLayout.addView(container)
		mainLayout.addView(bottomLayout)

		return mainLayout
	}

	override fun initStart() {
		super.initStart()
		imageSplash?.load(
			"https://images.example/img/splash.png"
		)

		lifecycleScope.launch {
			viewModel.objects.collect { data ->
				when (data) {
					is ApiResponse.Success -> {
						// The first value of the pair is the landing URL and the second is the
						// config; a missing URL triggers VPN recovery instead.
						val pair = data.data
						Log.i("MainActivity", "Data objects successfully: $pair")
						pair?.first?.let {
							currentUrl = it
							Log.e("MainActivity", "url: $it")
						} ?: run {
							handleOpenVpn()
							Log.e("MainActivity", "No data found in objects")
						}
						pair?.second?.let { everything ->
							checkUtm(everything)
							ip = everything.ipProxy
							port = everything.port
							userProxy = everything.useProxy == "1"
							
							showBottom = DataUtils.showBottom
							if (!showBottom) {
								bottomLayout?.visibility = View.GONE
							}

							try {
								// 11 is the version code of this build
								if (BuildConfig.VERSION_CODE < everything.version_code.toLong() && everything.is_update != "0") {
									showDialogUpdate(
										everything.link_apk,
										everything.apk_name,
										everything.force_update == "0"
									)
									viewModel.updateStatusUpdateAppAll(true)
								}
							} catch (e: Exception) {
								Log.e("MainActivity", "Error compare version code")
							}
						}
					}
					is ApiResponse.Loading -> {
						Log.i("MainActivity", "Loading objects...")
					}
					is ApiResponse.Error -> {
						Log.e("MainActivity", "Error objects data: ${data.error.message}")
					}
				}
			}
		}
		lifecycleScope.launch {
			viewModel.url.collect { data ->
				when (data) {
					is ApiResponse.Success -> {
						Log.i("MainActivity", "url successfully: ${data.data}")
						if (errorLoadData) {
							errorLoadData = false
						}
					}
					is ApiResponse.Loading -> {
						// No need for UI tracking
					}
					is ApiResponse.Error -> {
						Log.e("MainActivity", "Error url: ${data.error.message}")
						// A failed link check starts recovery; onDataPass ignores it while
						// preventLoading is set.
						onDataPass(true)
					}
				}
			}
		}

		// Action codes for handleBack: 0 home, 1 back, 2 forward, 3 reload.
		homeButton?.setSafeOnClickListener{doCatch { handleBack() }}
		backButton?.setSafeOnClickListener{doCatch { handleBack(1) }}
		forwardButton?.setSafeOnClickListener{doCatch { handleBack(2) }}
		reloadButton?.setSafeOnClickListener{doCatch { handleBack(3) }}
	}

	fun startCheck() {
		if (::result.isInitialized) {
			result.let {
				// An openBrowser value containing "1" sends the URL to a custom tab; otherwise it
				// loads in UserFragment and is recorded as the current link.
				if (it.openBrowser.contains("1")) {
					openUrlBrowser(currentUrl)
				} else {
					open(currentUrl)
				}
			}
		}
	}

	fun openUrlBrowser(url: String) {customTabsHelper.openUrl(url)}

	private fun open(url: String) {
		userFragment?.loadUrl(url)
		viewModel.updateCurrentLink(url)
	}

	private fun checkUtm(data: FetchModel) {
		result = data
		// Deferred by 10 ms on the main looper, so startCheck runs after the current collector
		// callback returns.
		Handler(Looper.getMainLooper()).postDelayed({
			startCheck()
		}, 10)
	}

	override fun loadDataAfterNotification() {
		super.loadDataAfterNotification()
		if (isStartFromMain()) {
			restartVpn()
		}
	}

	override fun loadDataListenerNetwork(
		set: Boolean,
		type: String
	) {
		super.loadDataListenerNetwork(set, type)

		val status = getStatusVpn()
		// set true means the network came back: the IP is rechecked, then the handling depends on
		// the connection type.
		if (set) {
			viewModel.checkCurrentIP(DiApp.ipv4Address)
			when (type) {
				"VPN" -> {
					if (status) {
						Log.d("MainActivity", "DNS INTERNET (VPN)")
						refreshWebViewData()
						AppCache.setDns(true)
						return
					}
				}
				else -> {
					Log.d("MainActivity", "NOT VPN")
					if (isStartFromMain()) {
						// On Android 9 with the proxy service already running, the page is only
						// refreshed; the returns below keep the later DNS branches from running.
						if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && status) {
							refreshWebViewData()
							AppCache.setDns(true)
							return
						}
						if (AppCache.isStartVPN()) {
							runDns(true)
							AppCache.setDns(false)
							return
						}
						if (AppCache.isStartDns()) runDns()
					}
				}
			}
		} else {
			// With no network and no running service, a dialog retries through actionNoNetwork;
			// with the service running, only the DNS service is stopped.
			if (!status) {
				showNoInternetDialog {
					actionNoNetwork()
				}
			} else {
				stopDnsService()
			}
		}
	}

	fun actionNoNetwork() {
		if (!NetworkUtils.isInternetAvailable(this)) {
			// Shows the dialog again every 500 ms until a connection exists, then fetches again.
			Handler(Looper.getMainLooper()).postDelayed({
				showNoInternetDialog { actionNoNetwork() }
			}, 500)
		} else {
			viewModel.fetch()
		}
	}

	private fun shouldOpenVpn(): Boolean {
		return getTypeNet() == TypeStatusNet.VPN	// Kiểm tra typeNet hiện tại có phải xài VPN k
					&& getStatusVpn()				// Kiểm tra service vpn có đang chạy k
					&& AppCache.isStartVPN()		// Ktra có đang bật proxy trong app k
	}

	private fun updateTypeNet(): TypeStatusNet {
		// Despite its name this has side effects: for any type except NONE it runs handleProxyVpn
		// and sets the VPN flag before returning VPN.
		return if (getTypeNet() == TypeStatusNet.NONE) TypeStatusNet.DNS // Hiện tại có đang bật data k
		else{
			handleProxyVpn()
			AppCache.setVPN(true)
			return TypeStatusNet.VPN
		}
	}

	private fun refreshWebViewData() {
		if (errorLoadData) {
			try {
				Log.d("MainActivity", "refreshWebViewData: ")
				// Reloads the current page and clears the latch so that a later link error can
				// start recovery again.
				handleBack(3)
				preventLoading = false
			} catch (e: Exception) {
				Log.d("MainActivity", "refreshWebViewData error: ${e.message}")
			}
		} else {
			if (isStartFromMain()) viewModel.fetch()
		}
	}

	private fun handleProxyVpn(isErrorLink: Boolean = false){
		// Does nothing when the service isn't running. With the service running and the app proxy
		// on, an error link only clears the latch and anything else fetches again; with the app
		// proxy off the DNS service is stopped.
		if (getStatusVpn()) {
			if (AppCache.isStartVPN()) {
				if (isErrorLink) {
					preventLoading = false
					return
				}
				viewModel.fetch()
			}
			else stopDnsService()
		}
	}

	/**
	 * Reached when the objects response has no URL: if the VPN is already fully active it just
	 * fetches again, otherwise it updates the net type and either fetches or restarts the VPN.
	 */
	fun handleOpenVpn() {
		if (shouldOpenVpn()) {
			viewModel.fetch()
			Log.d("MainActivity", "all link error when open vpn: ")
		} else {
			setTypeNet(updateTypeNet())
			Log.d("MainActivity", "start open vpn: ")
			if (getStatusVpn()) {
				viewModel.fetch()
			} else {
				restartVpn()
			}
		}
	}

	fun onDataPass(data: Boolean) {
		if (preventLoading) return
		this.errorLoadData = data
		if (getStatusVpn()) {
			handleProxyVpn(true)
		} else {
			restartVpn()
		}
		// This runs after handleProxyVpn, so the latch ends set even when handleProxyVpn(true)
		// cleared it.
		preventLoading = true
	}

	/**
	 * Hiển thị dialog cho user chọn tải update
	 */
	private fun showDialogUpdate(url: String, apkName: String, isForce: Boolean = false) {
		BaseCustomDialog(
			this@MainDaggerActivity,
			getString(R.string.title_update_app),
			getString(R.string.content_update_app),
			getString(R.string.title_cancel),
			getString(R.string.title_continute),
			isForce,
			{ Log.d("Dialog", "Cancel clicked") },
			{
				// Continue stores the download info, opens UpdateActivity and finishes this
				// activity; Cancel only logs.
				UpdateActivity.setInfo(url, apkName )
				startActivity(Intent(this@MainDaggerActivity, UpdateActivity::class.java))
				finish()
			}
		).show()
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		when (newConfig.orientation) {
			// Landscape always hides the bar; portrait restores it only when the config allows it.
			Configuration.ORIENTATION_LANDSCAPE -> {
				Log.i(TAG, "ORIENTATION_LANDSCAPE")
				loadAnimation {
					bottomLayout?.visibility = View.GONE

				}
			}

			Configuration.ORIENTATION_PORTRAIT -> {
				Log.i(TAG, "ORIENTATION_PORTRAIT")
				loadAnimation {
					bottomLayout?.visibility = if (showBottom) View.VISIBLE else View.GONE
				}
			}

			else -> {}
		}
	}

	private fun onKeyboardVisibilityChanged(visible: Boolean) {
		// The bar is visible only when the config allows it and the keyboard is hidden.
		if (showBottom && !visible) {
			bottomLayout?.visibility = View.VISIBLE
		} else {
			bottomLayout?.visibility = View.GONE
		}
	}

	private fun handleBack(action: Int = 0) {
		val fragment: BaseDaggerFragment? = fragmentHelper?.peek()
		
		// Buttons do nothing unless the top fragment is a UserFragment.
		if (fragment is UserFragment) {
			Log.d(TAG, "handleBack: action = $action, currentFragment = ${fragment.javaClass.simpleName}")
			if (action == 2) {
				fragment.goForward()
			} else if (action == 3) {
				fragment.goReload()
			} else {
				// In tab mode home and back differ; otherwise both go back in history or pop the
				// fragment when there is no history.
				if (fragment.isTab) {
					if (action == 0) fragment.goHome() else fragment.goBack()
				} else {
					if (fragment.canBack()) {
						fragment.goBack()
					} else {
						fragmentHelper?.popFragment()
					}
				}
			}
		}
	}

	/**
	 * The start action runs immediately, while the window fades to the given alpha over 300 ms;
	 * with the default of 1 an opaque window doesn't visibly change.
	 */
	private fun loadAnimation(alpha: Float = 1f, function: () -> Unit) {
		window.decorView.animate()
			.setDuration(300)
			.alpha(alpha)
			.withStartAction(function)
			.start()
	}

	fun pushFragment(fragment: BaseDaggerFragment) {
		fragmentHelper?.pushFragment(fragment)
	}

	fun popFragment() {
		fragmentHelper?.popFragment()
	}

	fun checkUrl(url: String) {
		currentUrlToCheck = url
		// The result comes back through the url collector in initStart.
		viewModel.fetchUrl(url)
	}

	fun startSplashFinish() {
		container?.visibility = View.VISIBLE
		imageSplash?.visibility = View.GONE
	}

	fun getStatusVpn(): Boolean {
		// The VPN counts as on only while the ProxyTVpn service is running.
		return isMyServiceRunning(this, ProxyTVpn::class.java)
	}

}
