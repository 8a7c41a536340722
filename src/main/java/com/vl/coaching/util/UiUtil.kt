/*
 * Provides chart pixel-geometry helpers and progressive image loading into Fresco views: a blurred
 * low-resolution image first, then a resized, progressively rendered high-resolution image, with a
 * blur-hash placeholder decoded off the main thread. The splash and login helpers read stored
 * image data, fill in the screen size, disposal holder and callback, then pass it to showImage.
 * showImage subscribes to decodeHash, sets the decoded bitmap as the placeholder, and disposes
 * that subscription once an intermediate or final image arrives. The subscription is also
 * registered with an AutoDisposable when one is supplied.
 */
@file:JvmName("UiUtil")
@file:JvmMultifileClass

package com.vl.coaching.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.Log

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.utils.Transformer
import com.vl.coaching.interfaces.Callback
import com.vl.coaching.models.ProgressiveImageData
import com.vl.coaching.ui.view.CustomCombinedChart

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

// Extension function to get column width
fun CustomCombinedChart.getColumnWidth(nbColumnValues: Float): Float {
    // Transforms both nbColumnValues and 0 through the left-axis transformer and subtracts the
    // results, so the chart's offset cancels out. For example, if 0 maps to x=50 and 3 maps to
    // x=170, the width of 3 values is 120 px.
    val transTransformer: Transformer = getTransformer(YAxis.AxisDependency.LEFT)
    val widthPx: Float = transTransformer.getPixelForValues(nbColumnValues, 0f).x.toFloat()
    val zeroPx: Float = transTransformer.getPixelForValues(0f, 0f).x.toFloat()
    return widthPx - zeroPx
}

// Extension function to get left axis width
fun CustomCombinedChart.getLeftAxesWidth(): Float {
    val leftYAxis: YAxis = this.getAxisLeft()
    // Measures the space the left-axis labels need, using the paint that the left-axis renderer
    // draws labels with.
    return leftYAxis.getRequiredWidthSpace(this.rendererLeftYAxis.paintAxisLabels)
}

fun showSplashBackground(simpleDraweeView: SimpleDraweeView, activity: Activity, autoDisposable: AutoDisposable?, listener: Callback? = null) {
    val width = Util.getWidthDisplay(activity)
    val height = Util.getHeightDisplay(activity)
    // Returns without touching the view when no custom splash image data is stored.
    val progressiveImage = Prefs.getCustomSplashImages() ?: return
    progressiveImage.resizeWidth = width
    progressiveImage.resizeHeight = height
    progressiveImage.autoDisposable = autoDisposable
    progressiveImage.listener = listener
    simpleDraweeView.showImage(progressiveImage)
}

fun showLoginBackground(simpleDraweeView: SimpleDraweeView, activity: Activity, autoDisposable: AutoDisposable?, listener: Callback? = null) {
    val width = Util.getWidthDisplay(activity)
    val height = Util.getHeightDisplay(activity)
    // Returns without touching the view when no custom login image data is stored.
    val progressiveImage = Prefs.getCustomLoginImages() ?: return
    progressiveImage.resizeWidth = width
    progressiveImage.resizeHeight = height
    progressiveImage.autoDisposable = autoDisposable
    progressiveImage.listener = listener
    simpleDraweeView.showImage(progressiveImage)
}

fun SimpleDraweeView.showImage(progressiveImage: ProgressiveImageData) {
    // Is null when the hash is null or empty; in that case no placeholder is set.
    val decoder = decodeHash(progressiveImage.hash, resources)
    var imageBlur :  Disposable? = null

    if (decoder != null) {
        // Delivers the decoded drawable back on the main thread before it is placed into the
        // view's hierarchy.
        imageBlur = decoder.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { drawable ->
                    if (drawable != null) {
                        hierarchy.setPlaceholderImage(drawable)
                    }
                },
                { throwable ->
                    Log.e("showImageProg", "Error generating hash image. URL:" + progressiveImage.hash + "", throwable)
                }
            )
    }

    // Tracked only when an AutoDisposable was given. Otherwise the subscription ends on completion
    // or when the listener below disposes it.
    progressiveImage.autoDisposable?.let { imageBlur?.addTo(it) }

    val listenerAdapter = object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?,imageInfo: ImageInfo?,animatable: Animatable?) {
            super.onFinalImageSet(id, imageInfo, animatable)
            // Cancels any pending placeholder decode so it cannot be set after real image content
            // is shown.
            imageBlur?.dispose()
            progressiveImage.listener?.onSuccess()
        }

        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            super.onIntermediateImageSet(id, imageInfo)
            imageBlur?.dispose()
        }

        override fun onFailure(id: String?, throwable: Throwable?) {
            super.onFailure(id, throwable)
            // A failure reports to the callback but leaves the placeholder subscription running.
            progressiveImage.listener?.onError(throwable)
        }
    }

    val rez = getSimpleLHResControllerBuilder(progressiveImage.highResUrl, progressiveImage.lowResUrl, progressiveImage.resizeWidth, progressiveImage.resizeHeight, context, listenerAdapter)

    // Passing the current controller lets Fresco reuse it instead of creating one from scratch.
    val controller : AbstractDraweeController<*, *> = rez.setOldController(this.controller).build()

    this.controller = controller


}



/**
 * Each request is added only when its URL is non-null and non-empty. The low-resolution image is
 * blurred with blurValue (default 5). The high-resolution image is resized to width by height and
 * rendered progressively. The listener is attached only when non-null.
 */
fun getSimpleLHResControllerBuilder(highResUrl: String?, lowResUrl: String?, width: Int, height: Int, context: Context, baseControllerListener: ControllerListener<ImageInfo>? = null, blurValue: Int = 5): PipelineDraweeControllerBuilder {
    val controllerBuilder = Fresco.newDraweeControllerBuilder()

    if (!lowResUrl.isNullOrEmpty()) {
        val uri = Uri.parse(lowResUrl)
        val blurPostProcessor: Postprocessor = BlurPostProcessor(blurValue, context)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setPostprocessor(blurPostProcessor)
            .setLocalThumbnailPreviewsEnabled(true)
            .build()
        controllerBuilder.setLowResImageRequest(imageRequest)
    }

    if (!highResUrl.isNullOrEmpty()) {
        val uri = Uri.parse(highResUrl)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(ResizeOptions.forDimensions(width, height))
            .setLocalThumbnailPreviewsEnabled(true)
            .setProgressiveRenderingEnabled(true)
            .build()
        controllerBuilder.imageRequest = imageRequest
    }

    if (baseControllerListener != null) {
        controllerBuilder.controllerListener = baseControllerListener
    }

    return controllerBuilder
}

fun decodeHash(
    hashString: String?,
    resources: Resources,
    width: Int = 100,
    height : Int = 200,
    punch : Float = 1f
): Observable<BitmapDrawable>? {


    if (hashString.isNullOrEmpty()) {
        return null
    }

    // Decodes on the computation scheduler with the given size and punch (default 100 by 200,
    // punch 1). The bitmap is wrapped with the given resources.
    val imageBlur = Observable.just<String>(hashString)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.computation())
        .map { mHashString ->
            val bitmap: Bitmap = BlurHashDecoder.decode(
                mHashString,
                width,
                height,
                punch
            )
            BitmapDrawable(resources, bitmap)
        }

    return imageBlur
}






/**
 * Registers this subscription with the holder so it is disposed along with the holder's other
 * entries.
 */
fun Disposable.addTo(autoDisposable: AutoDisposable) {
    autoDisposable.add(this)
}
