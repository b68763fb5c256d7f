/*
 * Provides fixed composable bodies, namely text labels, icons and a title row with a logo,
 * selected by an integer id behind one function type that takes a Composer and an int of changed
 * flags. invoke switches on classId. Each branch either emits its content or, when the flags and
 * the composer allow it, skips to the end of its group. Branch 0 builds a row node by hand and
 * resolves its logo through the composition's resource-id and image-vector caches, parsing vector
 * XML tag by tag when the resource is a vector. Two branches build vectors named Filled.Share and
 * Filled.Sort once and keep them in static fields. The companion exposes one shared instance per
 * id.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package az.nurullaev.kino.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.graphics.vector.VectorGroup
import androidx.compose.ui.graphics.vector.VectorPath
import androidx.compose.ui.graphics.vector.compat.AndroidVectorParser
import androidx.compose.ui.graphics.vector.compat.AndroidVectorResources
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalImageVectorCache
import androidx.compose.ui.platform.LocalResourceIdCache
import androidx.compose.ui.res.ImageVectorCache.ImageVectorEntry
import androidx.compose.ui.res.ImageVectorCache.Key
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.content.res.TypedArrayUtils
import androidx.core.content.res.ColorStateListInflaterCompat
import az.nurullaev.kino.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.materialize
import androidx.compose.ui.res.ResourceResolutionException
import androidx.compose.ui.unit.IntSize
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.lang.ref.WeakReference

/**
 * Each instance fixes one classId at construction and keeps it for its lifetime. invoke reads it
 * on every call to pick a body, so one class stands in for twenty-four separate composable
 * lambdas.
 */
class FixedContentBody(val classId: Int) : (Any?, Any?) -> Any? {

    /**
     * p1 must be the Composer and p2 a Number holding the changed flags, or the casts throw. Every
     * branch returns Unit, so the Any? result carries no data.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Ids 17 to 22 delegate to the private helpers at the end of the class. Every id not
        // listed, including 23, falls to the final branch.
        when (classId) {
            0 -> {
                // Top bar title: logo followed by the app name
                val composer = p1 as ComposerImpl
                // Only the low two bits of this value are tested below. Higher bits play no part
                // in any branch.
                val changed = (p2 as Number).toInt()
                // The body is skipped only when the low two bits equal 2 and the composer reports
                // that it may skip. For example, changed = 6 has low bits 2, so with skipping true
                // the group is jumped over. With changed = 7 the low bits are 3, so the body
                // always runs.
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    val verticalAlignment = Alignment.CenterVertically
                    val companion = Modifier
                    // Row layout policy that places children from the start and centres them
                    // vertically. It is obtained before the node exists because the node setup
                    // below installs it.
                    val measurePolicy = composed(composer) { rowMeasurePolicy(Arrangement.Start, verticalAlignment) }
                    // The key hash and the current local scope are captured here and written into
                    // the layout node below, so the node carries this position's key and locals.
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    // The plain Modifier companion is materialized against the composer, so the
                    // row gets no size or padding of its own.
                    val modifier = composer.materialize(companion)
                    val constructor = ComposeUiNode.Constructor
                    // Starts the layout node that the later endNode() closes. The image, spacer
                    // and text emitted in between become children of this row.
                    composer.startReusableNode()
                    // A new node is created only while inserting. On recomposition the existing
                    // node is reused and the setters below update it in place.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Measure policy and resolved locals are applied on every pass through
                    // Updater.set, which is given the setter to run against the node.
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only when inserting or when the remembered value
                    // differs, so an unchanged hash causes no node update.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
                    // Context supplies both the resources and the theme used by the vector path
                    // and the bitmap path below.
                    val context = composer.consume(LocalContext)
                    // The configuration value is not stored. Reading it subscribes this body to
                    // configuration changes, so the logo is resolved again after, for example, a
                    // density or night-mode change.
                    composer.consume(LocalConfiguration)
                    val resources = context.resources
                    // The shared cache maps a resource id to its resolved TypedValue, so
                    // resources.getValue runs once per id rather than on every recomposition.
                    val idCache = composer.consume(LocalResourceIdCache)
                    // resolveResourcePath locks the cache, which is shared through a composition
                    // local and written on a miss, and resolves references, so value.string ends
                    // up as the drawable's final file path rather than as an intermediate reference.
                    val value = idCache.resolveResourcePath(resources, R.drawable.ic_logo)
                    // For a file-backed drawable this holds the resource file path. It decides
                    // which loader runs below and also appears in the bitmap path's error message.
                    val path = value.string
                    val painter: Painter
                    // A path such as res/drawable/ic_logo.xml selects vector inflation. A path
                    // ending in .png or .webp, or a null path, takes the bitmap branch.
                    if (path != null && path.endsWith(".xml")) {
                        // The two branches open replace groups with different keys. If the
                        // resource flips between vector and bitmap, the old branch's slots are
                        // replaced rather than read under the wrong layout.
                        composer.startReplaceGroup(-803040357)
                        val theme = context.theme
                        // Taken from the TypedValue before inflation and stored with the cache
                        // entry, so the entry records which configuration changes affect it.
                        val changingConfigurations = value.changingConfigurations
                        val vectorCache = composer.consume(LocalImageVectorCache)
                        // The cache key is built only from the current theme. Its value sits
                        // behind a WeakReference, so once that is collected the lookup yields null
                        // and the drawable is inflated again.
                        val key = Key(theme, R.drawable.ic_logo)
                        val reference = vectorCache.map.get(key)
                        var entry = reference?.get()
                        if (entry == null) {
                            // Inflate the vector drawable resource and cache it for this theme
                            val xml = resources.getXml(R.drawable.ic_logo)
                            // Skips the prolog, whitespace and comments up to the first start tag.
                            // If the document ends first, the check below throws
                            // XmlPullParserException.
                            var next = xml.next()
                            while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT) {
                                next = xml.next()
                            }
                            if (next != XmlPullParser.START_TAG) {
                                throw XmlPullParserException("No start tag found")
                            }
                            // Only a root vector element is accepted. Other drawable XML, such as
                            // a shape or a selector, fails here with IllegalArgumentException.
                            if (xml.name != "vector") {
                                throw IllegalArgumentException("Only VectorDrawables and rasterized asset types are supported ex. PNG, JPG, WEBP")
                            }
                            // attrs is backed by the same parser, so each later obtainAttributes
                            // call reads the attributes of the tag the parser is on at that
                            // moment.
                            val attrs = Xml.asAttributeSet(xml)
                            val parser = AndroidVectorParser(xml)
                            // Root vector attributes are resolved against the theme. The array is
                            // recycled only after all root values have been read from it.
                            val array = TypedArrayUtils.obtainAttributes(resources, theme, attrs,
                                    AndroidVectorResources.STYLEABLE_VECTOR_DRAWABLE_TYPE_ARRAY)
                            parser.updateConfig(array.changingConfigurations)
                            // When autoMirrored is absent the value is false, and the array slot
                            // is not read at all.
                            val autoMirror = if (!TypedArrayUtils.hasAttribute(xml, "autoMirrored")) false else array.getBoolean(5, false)
                            parser.updateConfig(array.changingConfigurations)
                            // A missing viewport attribute yields the 0.0 default, which the
                            // checks below reject. A vector lacking viewportWidth or
                            // viewportHeight therefore always throws.
                            val viewportWidth = parser.getNamedFloat(array, "viewportWidth", 7, 0.0f)
                            val viewportHeight = parser.getNamedFloat(array, "viewportHeight", 8, 0.0f)
                            if (viewportWidth <= 0.0f) {
                                throw XmlPullParserException(array.positionDescription + "<VectorGraphic> tag requires viewportWidth > 0")
                            }
                            if (viewportHeight <= 0.0f) {
                                throw XmlPullParserException(array.positionDescription + "<VectorGraphic> tag requires viewportHeight > 0")
                            }
                            // Default sizes come back in pixels and are converted to dp further
                            // down. Absent values stay 0.
                            val defaultWidth = array.getDimension(3, 0.0f)
                            parser.updateConfig(array.changingConfigurations)
                            val defaultHeight = array.getDimension(2, 0.0f)
                            parser.updateConfig(array.changingConfigurations)
                            val tintColor: Color
                            // The tint is Color.Unspecified when there is no tint attribute, when
                            // it is an unresolved theme attribute, or when inflating the color
                            // list fails. Otherwise the default color of the resulting
                            // ColorStateList is used.
                            if (array.hasValue(1)) {
                                val tintValue = TypedValue()
                                array.getValue(1, tintValue)
                                // An unresolved theme reference in tint is not treated as an error
                                // here. The tint is simply left Unspecified.
                                if (tintValue.type == TypedValue.TYPE_ATTRIBUTE) {
                                    tintColor = Color.Unspecified
                                } else {
                                    val colorStateList: ColorStateList?
                                    if (TypedArrayUtils.hasAttribute(xml, "tint")) {
                                        val resolved = TypedValue()
                                        array.getValue(1, resolved)
                                        val type = resolved.type
                                        if (type == TypedValue.TYPE_ATTRIBUTE) {
                                            throw UnsupportedOperationException("Failed to resolve attribute at index 1: $resolved")
                                        }
                                        // A literal color value becomes a single-state list.
                                        // Anything else is treated as a reference to a
                                        // color-state-list XML resource and inflated.
                                        if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
                                            colorStateList = ColorStateList.valueOf(resolved.data)
                                        } else {
                                            val arrayResources = array.resources
                                            val resourceId = array.getResourceId(1, 0)
                                            // Inflation errors do not propagate. They are logged
                                            // and the list becomes null, which leaves the tint
                                            // Unspecified.
                                            colorStateList = try {
                                                val colorXml = arrayResources.getXml(resourceId)
                                                val colorAttrs = Xml.asAttributeSet(colorXml)
                                                var colorNext: Int
                                                // The same start-tag scan as for the vector root,
                                                // applied here to the color resource.
                                                do {
                                                    colorNext = colorXml.next()
                                                } while (colorNext != XmlPullParser.START_TAG && colorNext != XmlPullParser.END_DOCUMENT)
                                                if (colorNext != XmlPullParser.START_TAG) {
                                                    throw XmlPullParserException("No start tag found")
                                                }
                                                ColorStateListInflaterCompat.createFromXmlInner(arrayResources, colorXml, colorAttrs, theme)
                                            } catch (e: Exception) {
                                                Log.e("CSLCompat", "Failed to inflate ColorStateList.", e)
                                                null
                                            }
                                        }
                                    } else {
                                        colorStateList = null
                                    }
                                    parser.updateConfig(array.changingConfigurations)
                                    // Only the list's default color is kept, so any per-state
                                    // colors in the list have no effect on the tint.
                                    tintColor = if (colorStateList != null) Color(colorStateList.defaultColor) else Color.Unspecified
                                }
                            } else {
                                tintColor = Color.Unspecified
                            }
                            // A missing tint mode reads as -1, which the mapping below sends to
                            // SrcIn.
                            val tintMode = array.getInt(6, -1)
                            parser.updateConfig(array.changingConfigurations)
                            // Only six raw values map to distinct blend modes. Every other value
                            // becomes SrcIn, including the -1 default. For example, 9 gives
                            // SrcAtop and 4 gives SrcIn.
                            val tintBlendMode = when (tintMode) {
                                3 -> BlendMode.SrcOver
                                5 -> BlendMode.SrcIn
                                9 -> BlendMode.SrcAtop
                                14 -> BlendMode.Modulate
                                15 -> BlendMode.Screen
                                16 -> BlendMode.Plus
                                else -> BlendMode.SrcIn
                            }
                            // Converts pixels to dp by dividing by density. A 48 px default width
                            // on a density 2.0 display gives 24 dp.
                            val widthDp = defaultWidth / resources.displayMetrics.density
                            val heightDp = defaultHeight / resources.displayMetrics.density
                            // The root array is recycled after its last read and before tag
                            // parsing starts, because every later tag obtains its own array.
                            array.recycle()
                            // The builder is single use. Every mutation below first checks
                            // isConsumed and throws if build has already run.
                            val builder = ImageVector.Builder(
                                    defaultWidth = Dp(widthDp),
                                    defaultHeight = Dp(heightDp),
                                    viewportWidth = viewportWidth,
                                    viewportHeight = viewportHeight,
                                    tintColor = tintColor,
                                    tintBlendMode = tintBlendMode,
                                    autoMirror = autoMirror)
                            // Clip paths open extra groups that are closed with the enclosing group
                            var clipPathCount = 0
                            // Walks the remaining events, starting at the root tag, until
                            // END_DOCUMENT. The root vector tag matches none of the handled names
                            // and is passed over.
                            while (xml.eventType != XmlPullParser.END_DOCUMENT
                                    && (xml.depth >= 1 || xml.eventType != XmlPullParser.END_TAG)) {
                                val xmlParser = parser.xmlParser
                                val eventType = xmlParser.eventType
                                // Among end tags, only group changes anything. Closing path or
                                // clip-path tags are ignored.
                                if (eventType != XmlPullParser.START_TAG) {
                                    if (eventType == XmlPullParser.END_TAG && "group" == xmlParser.name) {
                                        // Pops the group plus every clip-path group opened since
                                        // the last group end, folding each into its parent.
                                        // Example: a group holding one clip-path has clipPathCount
                                        // 1 at its end tag, so two entries are popped, the clip
                                        // group first and then the group.
                                        repeat(clipPathCount + 1) {
                                            if (builder.isConsumed) {
                                                error("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                            }
                                            val nodes = builder.nodes
                                            // The top entry is removed and wrapped as a
                                            // VectorGroup added to the new top. nodes therefore
                                            // acts as a stack of open groups, and at least one
                                            // entry must remain below the popped one, or indexing
                                            // at size - 1 fails.
                                            val params = nodes.removeAt(nodes.size - 1)
                                            nodes[nodes.size - 1].children.add(
                                                    VectorGroup(params.name, params.rotate, params.pivotX, params.pivotY,
                                                            params.scaleX, params.scaleY, params.translationX,
                                                            params.translationY, params.clipPathData, params.children))
                                        }
                                        // Reset so that clip paths are counted only toward the
                                        // group in which they appear.
                                        clipPathCount = 0
                                    }
                                } else {
                                    val name = xmlParser.name
                                    // Stays empty for group tags, so pushed groups carry no clip
                                    // data. Path and clip-path tags fill it from their path
                                    // string.
                                    var pathNodes: List<PathNode> = emptyList()
                                    val pathParser = parser.pathParser
                                    when (name) {
                                        "group" -> {
                                            // Group transforms come from the group's own
                                            // attributes. Rotation and translation default to 0
                                            // and scale to 1, so a group without attributes is an
                                            // identity transform.
                                            val groupArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs,
                                                    AndroidVectorResources.STYLEABLE_VECTOR_DRAWABLE_GROUP)
                                            parser.updateConfig(groupArray.changingConfigurations)
                                            val rotate = parser.getNamedFloat(groupArray, "rotation", 5, 0.0f)
                                            val pivotX = groupArray.getFloat(1, 0.0f)
                                            parser.updateConfig(groupArray.changingConfigurations)
                                            val pivotY = groupArray.getFloat(2, 0.0f)
                                            parser.updateConfig(groupArray.changingConfigurations)
                                            val scaleX = parser.getNamedFloat(groupArray, "scaleX", 3, 1.0f)
                                            val scaleY = parser.getNamedFloat(groupArray, "scaleY", 4, 1.0f)
                                            val translationX = parser.getNamedFloat(groupArray, "translateX", 6, 0.0f)
                                            val translationY = parser.getNamedFloat(groupArray, "translateY", 7, 0.0f)
                                            // A missing group name becomes an empty string when
                                            // the group is pushed.
                                            val groupName = groupArray.getString(0)
                                            parser.updateConfig(groupArray.changingConfigurations)
                                            groupArray.recycle()
                                            if (builder.isConsumed) {
                                                error("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                            }
                                            // Pushes an open group. Its children accumulate in its
                                            // list until the matching end tag pops it.
                                            builder.nodes.add(ImageVector.Builder.GroupParams(groupName ?: "", rotate,
                                                    pivotX, pivotY, scaleX, scaleY, translationX, translationY,
                                                    clipPathData = pathNodes))
                                        }
                                        "path" -> {
                                            val pathArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs,
                                                    AndroidVectorResources.STYLEABLE_VECTOR_DRAWABLE_PATH)
                                            parser.updateConfig(pathArray.changingConfigurations)
                                            // pathData is required on path tags, and its absence
                                            // throws. A present but null string leaves pathNodes
                                            // empty.
                                            if (!TypedArrayUtils.hasAttribute(xmlParser, "pathData")) {
                                                throw IllegalArgumentException("No path data available")
                                            }
                                            val pathName = pathArray.getString(0)
                                            parser.updateConfig(pathArray.changingConfigurations)
                                            val pathData = pathArray.getString(2)
                                            parser.updateConfig(pathArray.changingConfigurations)
                                            if (pathData != null) {
                                                // Converts the path string into nodes using the
                                                // vector parser's own path parser.
                                                pathNodes = pathParser.pathStringToNodes(pathData)
                                            }
                                            // Fill and stroke are read as complex colors, which
                                            // may carry either a shader or a plain color value.
                                            val fillColor = TypedArrayUtils.getNamedComplexColor(pathArray, parser.xmlParser,
                                                    theme, "fillColor", 1, 0)
                                            parser.updateConfig(pathArray.changingConfigurations)
                                            val fillAlpha = parser.getNamedFloat(pathArray, "fillAlpha", 12, 1.0f)
                                            // Cap and join are read from the array only when the
                                            // attribute is present. Otherwise -1 is used, which
                                            // the mappings below treat as their fallback.
                                            val lineCap = if (!TypedArrayUtils.hasAttribute(parser.xmlParser, "strokeLineCap")) {
                                                -1
                                            } else {
                                                pathArray.getInt(8, -1)
                                            }
                                            parser.updateConfig(pathArray.changingConfigurations)
                                            // 1 gives Round and 2 gives Square. Anything else,
                                            // including the -1 for an absent attribute, gives
                                            // Butt.
                                            val strokeCap = when (lineCap) {
                                                1 -> StrokeCap.Round
                                                2 -> StrokeCap.Square
                                                else -> StrokeCap.Butt
                                            }
                                            val lineJoin = if (!TypedArrayUtils.hasAttribute(parser.xmlParser, "strokeLineJoin")) {
                                                -1
                                            } else {
                                                pathArray.getInt(9, -1)
                                            }
                                            parser.updateConfig(pathArray.changingConfigurations)
                                            // 1 gives Round and 2 gives Bevel. Any other value,
                                            // including the -1 for an absent attribute, gives
                                            // Miter.
                                            val strokeJoin = when (lineJoin) {
                                                0 -> StrokeJoin.Miter
                                                1 -> StrokeJoin.Round
                                                2 -> StrokeJoin.Bevel
                                                else -> StrokeJoin.Miter
                                            }
                                            // Absent stroke and trim values take these defaults:
                                            // miter limit 1, alpha 1, width 1, trim end 1, and
                                            // trim start and offset 0.
                                            val strokeMiterLimit = parser.getNamedFloat(pathArray, "strokeMiterLimit", 10, 1.0f)
                                            val strokeColor = TypedArrayUtils.getNamedComplexColor(pathArray, parser.xmlParser,
                                                    theme, "strokeColor", 3, 0)
                                            parser.updateConfig(pathArray.changingConfigurations)
                                            val strokeAlpha = parser.getNamedFloat(pathArray, "strokeAlpha", 11, 1.0f)
                                            val strokeWidth = parser.getNamedFloat(pathArray, "strokeWidth", 4, 1.0f)
                                            val trimPathEnd = parser.getNamedFloat(pathArray, "trimPathEnd", 6, 1.0f)
                                            val trimPathOffset = parser.getNamedFloat(pathArray, "trimPathOffset", 7, 0.0f)
                                            val trimPathStart = parser.getNamedFloat(pathArray, "trimPathStart", 5, 0.0f)
                                            // An absent fillType reads as 0, so paths default to
                                            // NonZero. Any other stored value selects EvenOdd.
                                            val fillTypeValue = if (!TypedArrayUtils.hasAttribute(parser.xmlParser, "fillType")) {
                                                0
                                            } else {
                                                pathArray.getInt(13, 0)
                                            }
                                            parser.updateConfig(pathArray.changingConfigurations)
                                            // Recycled once every path attribute has been taken.
                                            // The brushes below use only values already extracted.
                                            pathArray.recycle()
                                            val fillShader = fillColor.shader
                                            val fillBrush: Brush? = if (fillShader != null || fillColor.color != 0) {
                                                if (fillShader != null) ShaderBrush(fillShader)
                                                else SolidColor(Color(fillColor.color))
                                            } else {
                                                null
                                            }
                                            val strokeShader = strokeColor.shader
                                            val strokeBrush: Brush? = if (strokeShader != null || strokeColor.color != 0) {
                                                if (strokeShader != null) ShaderBrush(strokeShader)
                                                else SolidColor(Color(strokeColor.color))
                                            } else {
                                                null
                                            }
                                            val fillType = if (fillTypeValue == 0) PathFillType.NonZero else PathFillType.EvenOdd
                                            if (builder.isConsumed) {
                                                error("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                            }
                                            // Paths are leaves. They are added directly to the
                                            // children of the innermost open group and are never
                                            // pushed onto the stack.
                                            val nodes = builder.nodes
                                            nodes[nodes.size - 1].children.add(
                                                    VectorPath(pathName ?: "", pathNodes, fillType, fillBrush, fillAlpha,
                                                            strokeBrush, strokeAlpha, strokeWidth, strokeCap, strokeJoin,
                                                            strokeMiterLimit, trimPathStart, trimPathEnd, trimPathOffset))
                                        }
                                        "clip-path" -> {
                                            // A clip-path becomes an extra group with an identity
                                            // transform whose clip data is this path. Sibling
                                            // elements that follow become its children until the
                                            // enclosing group ends.
                                            val clipArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs,
                                                    AndroidVectorResources.STYLEABLE_VECTOR_DRAWABLE_CLIP_PATH)
                                            parser.updateConfig(clipArray.changingConfigurations)
                                            val clipName = clipArray.getString(0)
                                            parser.updateConfig(clipArray.changingConfigurations)
                                            val clipData = clipArray.getString(1)
                                            parser.updateConfig(clipArray.changingConfigurations)
                                            if (clipData != null) {
                                                pathNodes = pathParser.pathStringToNodes(clipData)
                                            }
                                            clipArray.recycle()
                                            if (builder.isConsumed) {
                                                error("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                            }
                                            builder.nodes.add(ImageVector.Builder.GroupParams(clipName ?: "", 0.0f, 0.0f,
                                                    0.0f, 1.0f, 1.0f, 0.0f, 0.0f, clipPathData = pathNodes))
                                            clipPathCount++
                                        }
                                    }
                                }
                                // Moves to the next event. The next pass reads that event through
                                // parser.xmlParser.
                                xml.next()
                            }
                            // The finished vector is paired with the changing configurations
                            // captured before inflation.
                            entry = ImageVectorEntry(builder.build(), changingConfigurations)
                            // Stored under the theme key behind a WeakReference, so the cache
                            // alone does not keep the vector alive.
                            vectorCache.map.put(key, WeakReference(entry))
                        }
                        // rememberVectorPainter keeps its painter in the composer's slots, so
                        // recompositions with the same vector reuse the same painter.
                        painter = composed(composer) { rememberVectorPainter(entry.imageVector) }
                        // Closes the replace group opened for the vector branch.
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-802884675)
                        val theme = context.theme
                        // Uses a non-short-circuit or so that every changed() call runs on every
                        // pass. Each call compares against and records a slot value, and skipping
                        // one would misalign later comparisons.
                        val pathChanged = composer.changed(path) or composer.changed(R.drawable.ic_logo)
                        val invalid = composer.changed(theme) or pathChanged
                        var remembered = composer.rememberedValue()
                        // The bitmap is decoded again only when the path, the id or the theme
                        // changed, or when nothing is stored yet. Otherwise the remembered bitmap
                        // is reused.
                        if (invalid || remembered === Composer.Empty) {
                            try {
                                // A drawable that is not a BitmapDrawable fails the cast. That
                                // failure, like a missing resource, is rethrown below with the
                                // path in the message.
                                val drawable = resources.getDrawable(R.drawable.ic_logo, null)
                                remembered = AndroidImageBitmap((drawable as BitmapDrawable).bitmap)
                            } catch (e: Exception) {
                                throw ResourceResolutionException("Error attempting to load resource: " + path, e)
                            }
                            // Stored so that the next pass with unchanged inputs skips decoding.
                            composer.updateRememberedValue(remembered)
                        }
                        val bitmap = remembered as AndroidImageBitmap
                        // Draws the whole bitmap, with source offset zero and source size equal to
                        // the bitmap's own width and height.
                        painter = BitmapPainter(bitmap, IntOffset.Zero,
                                IntSize(bitmap.bitmap.width, bitmap.bitmap.height))
                        composer.endReplaceGroup()
                    }
                    // The logo is drawn 22 dp high with a null content description.
                    invokeComposable({ Image(painter, null, Modifier.height(22.dp)) }, composer, 0)
                    // A 9 dp gap separates the logo from the title.
                    invokeComposable({ Spacer(Modifier.width(9.dp)) }, composer, 0)
                    // Title text beside the logo in SemiBold weight, with other Text parameters
                    // left at their defaults.
                    invokeComposable({ Text("Nur Film", fontWeight = FontWeight.SemiBold) }, composer, 0)
                    // endNode() closes the row node started by startReusableNode. Anything emitted
                    // after this lands outside the row.
                    composer.endNode()
                } else {
                    // When skipping, the composer jumps past the whole group, keeping the row and
                    // its children as they were last composed.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // Icons.AutoMirrored.Filled.ArrowBack with content description Назад. Ids 2, 20
                    // and 21 emit the same icon.
                    invokeComposable({ Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    invokeComposable({ Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // Share icon, built once and cached
                    var vector = shareVector
                    if (vector == null) {
                        // 24 dp default size over a 24-by-24 viewport, so one path unit maps to
                        // one dp.
                        val builder = ImageVector.Builder(name = "Filled.Share", defaultWidth = 24.dp,
                                defaultHeight = 24.dp, viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = false)
                        val color = SolidColor(Color.Black)
                        // PathBuilder collects the path commands that follow. Its nodes list is
                        // what addPath receives.
                        val pathBuilder = PathBuilder()
                        pathBuilder.moveTo(18.0f, 16.08f)
                        pathBuilder.curveToRelative(-0.76f, 0.0f, -1.44f, 0.3f, -1.96f, 0.77f)
                        pathBuilder.lineTo(8.91f, 12.7f)
                        pathBuilder.curveToRelative(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                        pathBuilder.reflectiveCurveToRelative(-0.04f, -0.47f, -0.09f, -0.7f)
                        pathBuilder.lineToRelative(7.05f, -4.11f)
                        pathBuilder.curveToRelative(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                        pathBuilder.curveToRelative(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f)
                        pathBuilder.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f)
                        pathBuilder.reflectiveCurveToRelative(-3.0f, 1.34f, -3.0f, 3.0f)
                        pathBuilder.curveToRelative(0.0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                        pathBuilder.lineTo(8.04f, 9.81f)
                        pathBuilder.curveTo(7.5f, 9.31f, 6.79f, 9.0f, 6.0f, 9.0f)
                        pathBuilder.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                        pathBuilder.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
                        pathBuilder.curveToRelative(0.79f, 0.0f, 1.5f, -0.31f, 2.04f, -0.81f)
                        pathBuilder.lineToRelative(7.12f, 4.16f)
                        pathBuilder.curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                        pathBuilder.curveToRelative(0.0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                        pathBuilder.curveToRelative(1.61f, 0.0f, 2.92f, -1.31f, 2.92f, -2.92f)
                        pathBuilder.reflectiveCurveToRelative(-1.31f, -2.92f, -2.92f, -2.92f)
                        // Ends the last sub-path before the commands are handed to the builder.
                        pathBuilder.close()
                        // Adds a single path filled with solid black and no stroke.
                        builder.addPath(pathBuilder.nodes, fill = color)
                        vector = builder.build()
                        // Stored after build, so later invocations find a non-null field and skip
                        // construction entirely.
                        shareVector = vector
                    }
                    invokeComposable({ Icon(vector, "Поделиться") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // Plain label using every Text default. Only the string and the composer are
                    // supplied, and the other label branches follow the same form.
                    invokeComposable({ Text("Ваша оценка") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    invokeComposable({ Text("Где смотреть") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    invokeComposable({ Text("Любой") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // Sort icon, built once and cached
                    var vector = sortVector
                    if (vector == null) {
                        // Same 24 dp size and 24-unit viewport as the share vector.
                        val builder = ImageVector.Builder(name = "Filled.Sort", defaultWidth = 24.dp,
                                defaultHeight = 24.dp, viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = false)
                        val color = SolidColor(Color.Black)
                        val pathBuilder = PathBuilder()
                        // Three closed bars, each 2 units tall and starting at x = 3: 6 units wide
                        // at y 16 to 18, 18 units wide at y 6 to 8, and 12 units wide at y 11 to
                        // 13.
                        pathBuilder.moveTo(3.0f, 18.0f)
                        pathBuilder.horizontalLineToRelative(6.0f)
                        pathBuilder.verticalLineToRelative(-2.0f)
                        pathBuilder.lineTo(3.0f, 16.0f)
                        pathBuilder.verticalLineToRelative(2.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(3.0f, 6.0f)
                        pathBuilder.verticalLineToRelative(2.0f)
                        pathBuilder.horizontalLineToRelative(18.0f)
                        pathBuilder.lineTo(21.0f, 6.0f)
                        pathBuilder.lineTo(3.0f, 6.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(3.0f, 13.0f)
                        pathBuilder.horizontalLineToRelative(12.0f)
                        pathBuilder.verticalLineToRelative(-2.0f)
                        pathBuilder.lineTo(3.0f, 11.0f)
                        pathBuilder.verticalLineToRelative(2.0f)
                        pathBuilder.close()
                        builder.addPath(pathBuilder.nodes, fill = color)
                        vector = builder.build()
                        // Written once. Later calls see the non-null field and reuse the vector.
                        sortVector = vector
                    }
                    invokeComposable({ Icon(vector, "Сортировка") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    invokeComposable({ Text("Все") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    invokeComposable({ Text("История") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    invokeComposable({ Text("Избранное") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // Icons.Filled.Mic, tinted with Accent instead of the
                    // default tint.
                    invokeComposable({ Icon(Icons.Filled.Mic, "Голосовой поиск", tint = Accent) }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    invokeComposable({ Text("Название фильма или сериала") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // A null content description marks this icon as decorative for accessibility
                    // services.
                    invokeComposable({ Icon(Icons.Filled.Search, null) }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // Icons.Filled.Close with content description Очистить and the default
                    // size and tint.
                    invokeComposable({ Icon(Icons.Filled.Close, "Очистить") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // Mic icon sized to 28 dp through its modifier, with the tint left at its
                    // default.
                    invokeComposable({ Icon(Icons.Filled.Mic, "Голосовой поиск", Modifier.size(28.dp)) }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    // The tint is read from the current color scheme on every pass, so a scheme
                    // change recolors this icon.
                    invokeComposable({ Icon(Icons.Filled.Close, "Убрать", tint = composer.consume(LocalColorScheme).onSurfaceVariant) }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                // Ids 17 to 22 pass the cast composer and flags to private helpers that apply the
                // same skip rule.
                return settingsAccountLabel(p1 as Composer, (p2 as Number).toInt())
            }
            18 -> {
                return settingsApiUrlLabel(p1 as Composer, (p2 as Number).toInt())
            }
            19 -> {
                return settingsApiKeyLabel(p1 as Composer, (p2 as Number).toInt())
            }
            20 -> {
                return settingsBackIcon(p1 as Composer, (p2 as Number).toInt())
            }
            21 -> {
                return shelfBackIcon(p1 as Composer, (p2 as Number).toInt())
            }
            22 -> {
                return voiceSearchMicIcon(p1 as Composer, (p2 as Number).toInt())
            }
            else -> {
                // Handles id 23 and any id outside 0 to 22, so an unexpected id shows this text
                // instead of failing.
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x3) != 0x2 || !composer.skipping) {
                    invokeComposable({ Text("Слушаю…") }, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    companion object {
        @JvmField
        val logoTitle = FixedContentBody(0)
        @JvmField
        val actorBackIcon = FixedContentBody(1)
        @JvmField
        val detailBackIcon = FixedContentBody(2)
        @JvmField
        val shareIcon = FixedContentBody(3)
        @JvmField
        val rateDialogTitle = FixedContentBody(4)
        @JvmField
        val sourceDialogTitle = FixedContentBody(5)
        @JvmField
        val anyLabel = FixedContentBody(6)
        @JvmField
        val sortIcon = FixedContentBody(7)
        @JvmField
        val allCategoriesLabel = FixedContentBody(8)
        @JvmField
        val historyTabLabel = FixedContentBody(9)
        @JvmField
        val favouritesTabLabel = FixedContentBody(10)
        @JvmField
        val searchMicIcon = FixedContentBody(11)
        @JvmField
        val searchPlaceholder = FixedContentBody(12)
        @JvmField
        val searchIcon = FixedContentBody(13)
        @JvmField
        val clearIcon = FixedContentBody(14)
        @JvmField
        val tvMicIcon = FixedContentBody(15)
        @JvmField
        val removeIcon = FixedContentBody(16)
        @JvmField
        val settingsAccountLabel = FixedContentBody(17)
        @JvmField
        val settingsApiUrlLabel = FixedContentBody(18)
        @JvmField
        val settingsApiKeyLabel = FixedContentBody(19)
        @JvmField
        val settingsBackIcon = FixedContentBody(20)
        @JvmField
        val shelfBackIcon = FixedContentBody(21)
        @JvmField
        val voiceSearchMicIcon = FixedContentBody(22)
        /**
         * listeningLabel reaches the else branch of invoke, which shows the Слушаю… text.
         */
        @JvmField
        val listeningLabel = FixedContentBody(23)

        /** Filled.Share and Filled.Sort, built on first use by ids 3 and 7. */
        private var shareVector: ImageVector? = null
        private var sortVector: ImageVector? = null

        /** Runs a value-returning composable with the explicit composer of a body. */
        private fun <T> composed(composer: Composer, block: @Composable () -> T): T =
            (block as (Composer, Int) -> T)(composer, 0)
    }

    /**
     * Label for the account and settings entry, using every Text default.
     */
    private fun settingsAccountLabel(composer: Composer, changed: Int): Any {
        if ((changed and 0x3) != 0x2 || !composer.skipping) {
            invokeComposable({ Text("Аккаунт и настройки") }, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Label URL API with the same plain Text defaults.
     */
    private fun settingsApiUrlLabel(composer: Composer, changed: Int): Any {
        if ((changed and 0x3) != 0x2 || !composer.skipping) {
            invokeComposable({ Text("URL API") }, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Label X-Api-Key with the same plain Text defaults.
     */
    private fun settingsApiKeyLabel(composer: Composer, changed: Int): Any {
        if ((changed and 0x3) != 0x2 || !composer.skipping) {
            invokeComposable({ Text("X-Api-Key") }, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * The same back-arrow icon and content description as ids 1 and 2.
     */
    private fun settingsBackIcon(composer: Composer, changed: Int): Any {
        if ((changed and 0x3) != 0x2 || !composer.skipping) {
            invokeComposable({ Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад") }, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Another copy of the back-arrow icon, emitted for id 21.
     */
    private fun shelfBackIcon(composer: Composer, changed: Int): Any {
        if ((changed and 0x3) != 0x2 || !composer.skipping) {
            invokeComposable({ Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад") }, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Mic icon at 36 dp, tinted with Accent, with a null content description so it is
     * treated as decorative.
     */
    private fun voiceSearchMicIcon(composer: Composer, changed: Int): Any {
        if ((changed and 0x3) != 0x2 || !composer.skipping) {
            invokeComposable({ Icon(Icons.Filled.Mic, null, Modifier.size(36.dp), Accent) }, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
