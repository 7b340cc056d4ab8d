/*
 * Draws a tree of labelled nodes as a pannable, zoomable map: the root's label sits at the content
 * origin, its children ("platforms") become large circles, and their children become smaller
 * circles, each joined to its parent by a dashed line. setMenuItems stores the tree (the first
 * list element is the root) and marks the layout stale; the next onDraw runs layoutTree, which
 * places platforms by how many there are, hangs each platform's children in a fan or in wrapped
 * rows, then relaxLayout pushes overlapping boxes apart and clampToBounds pulls nodes back inside
 * the view. Positions are kept in layouts and layoutByNode until needsLayout is set again, so
 * ordinary redraws reuse them. Touch input feeds one Matrix: pinches scale it, single-finger drags
 * translate it, and a tap is mapped back through its inverse to find the node and report it to the
 * listener.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NetworkTopologyView extends View {

    private static final float NODE_STROKE = 0.75f;
    private static final float DEFAULT_MIN_SPACING = 55f;
    private static final float LABEL_SIZE = 18f;
    private static final long ANIMATION_DURATION_MS = 300; // 动画时长（毫秒）
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;

    // 节点树结构：根节点 -> 平台 -> 子平台
    public static class TopologyNode {
        public String label;
        public int level;
        /**
         * Layout and drawing reach nodes only through this list starting from the root, and only
         * the root, its children and their children are given positions.
         */
        public List<TopologyNode> children;
        /**
         * Never set here; whoever builds the tree must point it at the node whose children list
         * holds this one, because the root, platform and deeper levels are told apart in drawing,
         * hit testing and click reporting by comparing parent with the first menu item.
         */
        public TopologyNode parent;

        public TopologyNode(String label, int level) {
            this.label = label;
            this.level = level;
            this.children = new ArrayList<>();
            this.parent = null;
        }
    }

    // 预计算的节点布局信息
    private static class NodeLayout {
        TopologyNode node;
        /**
         * Content coordinates with the root at (0,0); onDraw shifts them by the view centre and
         * then by the gesture matrix.
         */
        float x, y;
        /**
         * Null only for the root's entry, which is how onDraw skips its edge and clampToBounds
         * leaves it at the centre.
         */
        TopologyNode parentNode; // 父节点（用于绘制连线）

        NodeLayout(TopologyNode node, float x, float y, TopologyNode parentNode) {
            this.node = node;
            this.x = x;
            this.y = y;
            this.parentNode = parentNode;
        }
    }

    // 颜色常量
    // 网格
    private static final int GRID_COLOR = Color.parseColor("#666666");
    // 白色
    private static final int WHITE = Color.parseColor("#ffffff");
    private static final int EDGE_COLOR = Color.parseColor("#80ffffff"); // 50%白色
    // 背景（深蓝黑）
    private static final int BACKGROUND_COLOR = Color.parseColor("#181926");
    
    // 节点圆圈颜色
    private static final int[] LEVEL1_COLORS = {
        Color.parseColor("#8ecae6"), // 柔和青色
        Color.parseColor("#bdb2ff"), // 淡紫蓝色
        Color.parseColor("#ffd6e0"), // 淡粉紫色
        Color.parseColor("#b5ead7"), // 淡青绿色
        Color.parseColor("#f1faee")  // 浅薄荷色
    };
    private static final int LEVEL2_COLOR = Color.parseColor("#A0ffffff"); // 标签颜色（半透明白）
    
    // 分组背景色（半透明）
    private static final int[] GROUP_COLORS = {
        Color.parseColor("#15FF5252"), // 红色半透明
        Color.parseColor("#154CAF50"), // 绿色半透明
        Color.parseColor("#152196F3"), // 蓝色半透明
        Color.parseColor("#15FF9800"), // 橙色半透明
        Color.parseColor("#159C27B0"), // 紫色半透明
        Color.parseColor("#15009688")  // 青色半透明
    };
    
    private static final float ROW_SPACING = 30f;
    private static final float EDGE_WIDTH = 0.75f;     // 关系线宽度

    private Paint edgePaint;   // 透明+虚线
    private Paint labelPaint;  // 白色
    private Paint fillPaint;   // 背景填充
    private Paint circlePaint; // 节点圆圈填充
    private Paint glowPaint;   // 发光效果画笔

    // 节点树数据，第一个元素为根节点
    private List<TopologyNode> menuItems;

    // 预计算的节点布局（固定位置）
    private List<NodeLayout> layouts; // 所有节点的布局
    /**
     * Filled in step with layouts by every placement method, so edges, relaxation and spreading
     * can look up a node's entry; a node reached twice would keep only its last entry here.
     */
    private Map<TopologyNode, NodeLayout> layoutByNode; // 快速查找节点对应的布局

    // 内部类：子节点槽位
    private class ChildSlot {
        /**
         * Provisional row position before jitter; later steps move the matching NodeLayout, never
         * the slot.
         */
        float x, y;
        TopologyNode node;
        
        ChildSlot(float x, float y, TopologyNode node) {
            this.x = x;
            this.y = y;
            this.node = node;
        }
    }
    
    // 缓存
    private RectF bounds; // 内容边界
    private Map<TopologyNode, RectF> boundsByNode; // 节点包围盒缓存
    
    // 智能布局参数
    private float minSpacing = DEFAULT_MIN_SPACING; // 最小间距
    private float maxSpacing = 100f;   // 最大间距
    
    // 布局尺寸
    private float layoutWidth = 180f;
    private float layoutHeight = 240f;

    // 用于强制重新布局的标志
    private boolean needsLayout = true;

    /**
     * Unseeded, so jitter differs between layouts and between runs.
     */
    private Random random;
    
    // 视图变换
    private Matrix matrix;
    /**
     * Accumulated zoom, used only so onScale can clamp it between MIN_SCALE and MAX_SCALE.
     */
    private float scale = 1f;
    private float panX, panY;
    private float focusX = 0f;
    private float focusY = 0f;

    // 手势检测器
    private ScaleGestureDetector scaleDetector;
    private float lastTouchX = 0f;
    private float lastTouchY = 0f;
    /**
     * True once a single-pointer move passes 10 px or any multi-pointer move happens, so the
     * following lift is not treated as a tap.
     */
    private boolean dragging = false;

    private static final float SCALE_STEP = 1.125f;
    private static final float BOX_PADDING = 25f;
    private static final float HIT_RADIUS = 140f;
    private static final float MAX_SCALE = 3f;
    private static final float MIN_SCALE = 0.5f;

    // 回调接口，用于节点点击事件
    public interface OnNodeClickListener {
        /**
         * level is 2 for a direct child of the root with the root's label as parentName, and 3 for
         * a deeper node with its parent's label; taps on the root are not reported.
         */
        void onNodeClick(String nodeName, int level, String parentName);
    }

    private OnNodeClickListener nodeClickListener;
    private TopologyNode selectedNode;
    private long lastClickTime;


    public NetworkTopologyView(Context context) {
        super(context);
        init();
    }

    public NetworkTopologyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 边画笔：透明+虚线
        edgePaint = new Paint();
        edgePaint.setColor(EDGE_COLOR);
        edgePaint.setStrokeWidth(NODE_STROKE);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setAntiAlias(true);
        // Three pixels drawn, three skipped.
        edgePaint.setPathEffect(new DashPathEffect(new float[]{3f, 3f}, 0));

        // 标签画笔：白色
        labelPaint = new Paint();
        labelPaint.setColor(WHITE);
        labelPaint.setTextSize(16.5f);
        // Centre alignment makes the x given to drawText the middle of the label, which
        // boundsOfLayout and hitNode rely on when they spread the text width equally to both
        // sides.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
        labelPaint.setShadowLayer(1.5f, 0, 0, Color.parseColor("#80000000"));

        // 背景填充画笔
        fillPaint = new Paint();
        fillPaint.setColor(BACKGROUND_COLOR);
        fillPaint.setStyle(Paint.Style.FILL);

        // 节点圆圈填充画笔
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        
        // 发光效果画笔
        glowPaint = new Paint();
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setAntiAlias(true);
        glowPaint.setMaskFilter(new BlurMaskFilter(7.5f, BlurMaskFilter.Blur.NORMAL));

        random = new Random();
        menuItems = new ArrayList<>();

        // 初始化预计算布局
        layouts = new ArrayList<>();
        layoutByNode = new HashMap<>();

        // 初始化缓存
        bounds = new RectF();
        boundsByNode = new HashMap<>();

        // 初始化手势检测器
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

        // 初始化变换矩阵
        matrix = new Matrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Putting the pan at the view centre places the content origin, and so the root, in the
        // middle of the view.
        panX = w / 2f;
        panY = h / 2f;
        // Drops any zoom or drag, since earlier gestures were relative to the old size.
        matrix.reset();

        // 触发布局重新计算
        needsLayout = true;

        // 内容以(0,0)为中心，绘制时通过translate(panX, panY)移动到视图中心
        bounds.set(-panX, -panY, panX * 2f, panY * 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Translate first, then the matrix: gesture scaling and the tap inverse work around the
        // root-centred origin, which is why onScale and the tap code subtract panX/panY.
        canvas.drawColor(BACKGROUND_COLOR);

        // 应用变换矩阵
        canvas.save();
        canvas.translate(panX, panY);
        canvas.concat(matrix);

        if (menuItems.isEmpty()) {
            // 数据未加载时，不绘制任何节点
            canvas.restore();
            return;
        }

        // 布局计算（使用真实view宽度）
        layoutTree();

        boundsByNode.clear();

        // 先绘制所有连接线：每个节点只绘制一条指向其父节点的线
        for (NodeLayout layout : layouts) {
            if (layout.parentNode != null) {
                // 找到父节点的布局
                NodeLayout parentLayout = layoutByNode.get(layout.parentNode);
                if (parentLayout != null) {
                    // The parent's node is passed so drawEdge can start lines from the root at the
                    // edge of its text instead of its centre.
                    drawEdge(canvas, layout.parentNode, parentLayout, layout);
                }
            }
        }

        // 再绘制所有节点和标签（确保节点在连线之上）
        for (NodeLayout layout : layouts) {
            drawNode(canvas, layout.node, layout.x, layout.y);
        }

        canvas.restore();
    }

    /**
     * 布局整棵树：根节点居中，平台节点按数量分布，子节点挂在各自平台下
     */
    private void layoutTree() {
        if (!needsLayout || menuItems.isEmpty()) {
            return;
        }

        layouts.clear();
        layoutByNode.clear();
        boundsByNode.clear();

        TopologyNode root = menuItems.get(0);
        // The root is fixed at the origin and never moved by relaxation or clamping.
        NodeLayout rootLayout = new NodeLayout(root, 0, 0, null);
        layouts.add(rootLayout);
        layoutByNode.put(root, rootLayout);

        // 获取所有平台节点（第一层）
        List<TopologyNode> platforms = root.children;
        int platformCount = platforms.size();

        // 计算布局范围（确保在可视区域内）
        float separation = Math.min(getWidth(), getHeight()) * 0.1f;
        // Limit for the final clamp; a 1080x1920 view gives separation 108, maxX 432 and maxY 852.
        float maxX = getWidth() / 2f - separation;
        float maxY = getHeight() / 2f - separation;
        
        // 使用宽一些的布局空间
        float viewWidth = getWidth() * 0.98f;
        
        // 按子节点数量为平台分配宽度权重
        float[] weights = computeWeights(root.children);
        
        // 根据平台数量手动布局（保证平台节点分散分布）
        if (platformCount == 2) {
            // 2个平台：上下分布，带随机偏移
            float yOffset1 = (random.nextFloat() - 0.5f) * (180f / 16f) * 0.3f;
            float yOffset2 = (random.nextFloat() - 0.5f) * (180f / 16f) * 0.3f;
            float xOffset1 = (random.nextFloat() - 0.5f) * 20f;
            float xOffset2 = (random.nextFloat() - 0.5f) * 20f;
            
            float widthFrac0 = weights[0] * viewWidth * 1.2f;
            float widthFrac1 = weights[1] * viewWidth * 1.2f;
            
            // labelOffset already carries up to ±20 px of variation, so the extra yOffset only
            // adds a little more.
            float y0 = labelOffset(0f, true, 60f) + yOffset1;
            float y1 = labelOffset(0f, false, 60f) + yOffset2;
            
              placeSubtree(root.children.get(0), xOffset1, y0, 0f, root, widthFrac0, weights[0] * 1.2f);
              placeSubtree(root.children.get(1), xOffset2, y1, 0f, root, widthFrac1, weights[1] * 1.2f);
        } else if (platformCount == 3) {
            // 3个平台：三角分布，带随机偏移
            float yOffset1 = (random.nextFloat() - 0.5f) * (180f / 16f) * 0.15f;
            float yOffset2 = (random.nextFloat() - 0.5f) * (180f / 16f) * 0.15f;
            float yOffset3 = (random.nextFloat() - 0.5f) * (180f / 16f) * 0.15f;
            
            float xOffset1 = (random.nextFloat() - 0.5f) * 30f;
            float xOffset2 = (random.nextFloat() - 0.5f) * 30f;
            float xOffset3 = (random.nextFloat() - 0.5f) * 30f;
            
            float widthFrac0 = weights[0] * viewWidth * 1.3f;
            float widthFrac1 = weights[1] * viewWidth * 1.3f;
            float widthFrac2 = weights[2] * viewWidth * 1.3f;
            
            float y0 = labelOffset(0f, true, 60f) + yOffset1;
            float y1 = labelOffset(0f, false, 60f) + yOffset2;
            float y2 = y1 + yOffset3;
            
              placeSubtree(root.children.get(0), xOffset1, y0, 0f, root, widthFrac0, weights[0]);
              placeSubtree(root.children.get(1), -getWidth() / 4f + xOffset2, y1 + yOffset2, 0f, root, widthFrac1, weights[1]);
              placeSubtree(root.children.get(2), getWidth() / 4f + xOffset3, y2, 0f, root, widthFrac2, weights[2]);
        } else if (platformCount == 4) {
            // 4个平台：2x2网格，带随机偏移
            float yOffset1 = (random.nextFloat() - 0.5f) * (180f / 16f) * 0.15f;
            float yOffset2 = (random.nextFloat() - 0.5f) * (180f / 16f) * 0.15f;
            float yOffset3 = (random.nextFloat() - 0.5f) * (180f / 16f) * 0.15f;
            float yOffset4 = (random.nextFloat() - 0.5f) * (180f / 16f) * 0.15f;
            
            float xOffset1 = (random.nextFloat() - 0.5f) * 30f;
            float xOffset2 = (random.nextFloat() - 0.5f) * 30f;
            float xOffset3 = (random.nextFloat() - 0.5f) * 30f;
            float xOffset4 = (random.nextFloat() - 0.5f) * 30f;
            
            float widthFrac0 = weights[0] * viewWidth * 1.25f;
            float widthFrac1 = weights[1] * viewWidth * 1.25f;
            float widthFrac2 = weights[2] * viewWidth * 1.25f;
            float widthFrac3 = weights[3] * viewWidth * 1.25f;
            
            float xLeft = -getWidth() / 4f;
            float xRight = getWidth() / 4f;
            float yTop = labelOffset(0f, true, 60f);
            float yBottom = labelOffset(0f, false, 60f);
            
              placeSubtree(root.children.get(0), xLeft + xOffset1, yTop + yOffset1, 0f, root, widthFrac0, weights[0]);
              placeSubtree(root.children.get(1), xRight + xOffset2, yTop + yOffset2, 0f, root, widthFrac1, weights[1]);
              placeSubtree(root.children.get(2), xLeft + xOffset3, yBottom + yOffset3, 0f, root, widthFrac2, weights[2]);
              placeSubtree(root.children.get(3), xRight + xOffset4, yBottom + yOffset4, 0f, root, widthFrac3, weights[3]);
        } else if (platformCount == 5 || platformCount == 6) {
              // 5个或6个平台：分为上下两组
            int groupATarget;
            int groupBTarget;
            if (platformCount == 5) {
                if (random.nextBoolean()) { groupATarget = 3; groupBTarget = 2; } else { groupATarget = 2; groupBTarget = 3; }
            } else { groupATarget = 3; groupBTarget = 3; }

            float gap = Math.min(getHeight() * 0.2f, 150f);
            float yA = labelOffset(0f, true, 60f);
            float yB = labelOffset(0f, false, 60f);

            if (groupATarget > 0) {
                // subList views keep the original order, and startIndex lets placeGroupSpread
                // index weights by each node's position among the root's children.
                List<TopologyNode> groupA = root.children.subList(0, groupATarget);
                placeGroupSpread(groupA, yA, getWidth(), viewWidth, weights, 0);
            }
            if (groupBTarget > 0) {
                List<TopologyNode> groupB = root.children.subList(groupATarget, platformCount);
                placeGroupSpread(groupB, yB, getWidth(), viewWidth, weights, groupATarget);
            }
        } else {
            // 其他数量：直接环形布局
            float circleRadius = Math.min(getWidth(), getHeight()) * 0.18f;
            float startAngle = platformCount % 2 == 1 ? (180f / platformCount) : 0f;
            
            for (int i = 0; i < platformCount; i++) {
                float angle = startAngle + (360f / platformCount) * i;
                float radians = (float) Math.toRadians(angle);
                float posX = circleRadius * (float) Math.cos(radians);
                float posY = circleRadius * (float) Math.sin(radians);
                
                TopologyNode child = root.children.get(i);
                // Each ring member gets its weighted slice of an even share of the width, reduced
                // by 15%.
                float widthFrac = viewWidth / platformCount * weights[i];
                widthFrac *= 0.85f;
                
                placeSubtree(child, posX, posY, 0f, root, widthFrac, weights[i]);
            }
        }

        // Cleared before relaxing and clamping; those steps only adjust the positions just made.
        needsLayout = false;
        relaxLayout();
        // A second clamp with the tighter limit from the top of this method, so the final pass is
        // the one that keeps nodes at least 10% of the short side away from the view edges.
        clampToBounds(maxX, maxY);
    }

    /**
     * 检查两个节点的包围盒是否重叠
     */
    private boolean overlaps(NodeLayout a, NodeLayout b) {
        RectF ba = boundsOfLayout(a);
        RectF bb = boundsOfLayout(b);
        return RectF.intersects(ba, bb);
    }

    /**
     * 分组居中布局：将一组节点作为整体居中放置在指定Y坐标
     * 并按行放置各节点的子节点
     */
    private void placeGroupCentered(List<TopologyNode> group, float yCenter, float height, float widthFrac, float[] weights, int startIndex, boolean randomize) {
        int groupSize = group.size();
        if (groupSize == 0) return;
        
        // 整组使用的总宽度（留出边距）
        float totalGroupWidth = widthFrac * 0.6f;
        
        if (groupSize == 1) {
            // 单个节点居中，带随机偏移
            float xOffset = (random.nextFloat() - 0.5f) * 100f;
            float yOffset = yCenter + (random.nextFloat() - 0.5f) * 40f;
            
            TopologyNode node = group.get(0);
            NodeLayout layout = new NodeLayout(node, xOffset, yOffset, menuItems.get(0));
            layouts.add(layout);
            layoutByNode.put(node, layout);
            
            // 放置这个节点的所有子节点
            placeChildrenInRows(node, xOffset, yOffset, totalGroupWidth * 0.8f, randomize);
        } else {
            // 计算分组内节点的间距
            float nodeSpacing = totalGroupWidth / (groupSize - 1);
            float groupStartX = -totalGroupWidth / 2f;
            
            // 放置每个节点及其子节点，各节点带各自偏移
            for (int i = 0; i < groupSize; i++) {
                TopologyNode node = group.get(i);
                
                float jitterScale = random.nextFloat() * 0.4f + 0.3f;
                float xJitter = (random.nextFloat() - 0.5f) * nodeSpacing * jitterScale;
                float yJitter = (random.nextFloat() - 0.5f) * 50f;
                float maxJitter = 0.35f * nodeSpacing;
                
                float xOffset = Math.max(-maxJitter, Math.min(maxJitter, xJitter)) + (i * nodeSpacing + groupStartX);
                float yOffset = yCenter + yJitter;
                
                NodeLayout layout = new NodeLayout(node, xOffset, yOffset, menuItems.get(0));
                layouts.add(layout);
                layoutByNode.put(node, layout);
                
                // 放置这个节点的所有子节点，宽度带随机调整
                placeChildrenInRows(node, xOffset, yOffset, totalGroupWidth / groupSize * 0.8f * (random.nextFloat() * 0.4f + 0.8f), randomize);
            }
        }
    }

    /**
     * 按行放置子节点：1个直接放置，2-3个排成一行，更多则分成两行
     */
    private void placeChildrenInRows(TopologyNode parent, float px, float py, float widthFrac, boolean randomize) {
        int childCount = parent.children.size();
        if (childCount == 0) return;

        // Children grow away from the root: a parent above the origin gets rows further up, one
        // below gets rows further down.
        boolean isAbove = py < 0;

        if (childCount == 1) {
            float rowYPos = rowY(py, isAbove, 50f);
            float x = px + (random.nextFloat() - 0.5f) * 80f;
            NodeLayout layout = new NodeLayout(parent.children.get(0), x, rowYPos, parent);
            layouts.add(layout);
            layoutByNode.put(parent.children.get(0), layout);
        } else if (childCount <= 3) {
            float spacing = Math.min(widthFrac / childCount, 100f) * (random.nextFloat() * 0.4f + 0.6f);
            float startX = px - (childCount - 1) * spacing / 2f;
            for (int i = 0; i < childCount; i++) {
                // The childCount == 1 test cannot match inside this branch, so every child here
                // takes its slot in the row.
                float baseX = childCount == 1 ? px : i * spacing + startX;
                float rowYPos = rowY(py, isAbove, (random.nextFloat() - 0.5f) * 20f + 50f);
                float x = baseX + (random.nextFloat() - 0.5f) * 50f;
                float y = rowYPos + (random.nextFloat() - 0.5f) * 15f;
                NodeLayout layout = new NodeLayout(parent.children.get(i), x, y, parent);
                layouts.add(layout);
                layoutByNode.put(parent.children.get(i), layout);
            }
        } else {
            // 两行：第一行放一半（向上取整），其余放第二行
            int firstRowCount = (childCount + 1) / 2;
            int secondRowCount = childCount - firstRowCount;

            float firstSpacing = Math.min(widthFrac / firstRowCount, 80f) * (random.nextFloat() * 0.3f + 0.7f);
            float firstStartX = px - (firstRowCount - 1) * firstSpacing / 2f;
            float firstRowY = rowY(py, isAbove, 50f);
            for (int i = 0; i < firstRowCount; i++) {
                float x = (firstRowCount == 1 ? px : i * firstSpacing + firstStartX) + (random.nextFloat() - 0.5f) * 40f;
                float y = (random.nextFloat() - 0.5f) * 15f + firstRowY;
                NodeLayout layout = new NodeLayout(parent.children.get(i), x, y, parent);
                layouts.add(layout);
                layoutByNode.put(parent.children.get(i), layout);
            }

            float secondSpacing = Math.min(widthFrac / secondRowCount, 80f) * (random.nextFloat() * 0.3f + 0.7f);
            float secondStartX = px - (secondRowCount - 1) * secondSpacing / 2f;
            // The far row uses a 90 px base against 50 px for the near row, keeping the two rows
            // apart.
            float secondRowY = rowY(py, isAbove, 90f);
            for (int i = 0; i < secondRowCount; i++) {
                float x = (secondRowCount == 1 ? px : i * secondSpacing + secondStartX) + (random.nextFloat() - 0.5f) * 40f;
                float y = (random.nextFloat() - 0.5f) * 15f + secondRowY;
                int childIndex = firstRowCount + i;
                NodeLayout layout = new NodeLayout(parent.children.get(childIndex), x, y, parent);
                layouts.add(layout);
                layoutByNode.put(parent.children.get(childIndex), layout);
            }
        }
    }

    /**
     * 分组分散布局：根据组内节点数量选择不同的分布策略
     */
    private void placeGroupSpread(List<TopologyNode> group, float yCenter, float spanWidth, float widthFrac, float[] weights, int startIndex) {
        int groupSize = group.size();
        if (groupSize == 0) return;

        if (groupSize == 1) {
            // 单个平台：在中心附近随机放置
            float xOffset = (random.nextFloat() - 0.5f) * 80f;
            float yOffset = yCenter + (random.nextFloat() - 0.5f) * 30f;
            // menuItems.get(0) is the root, so every platform placed here gets an edge to it.
            placeSubtree(group.get(0), xOffset, yOffset, 0f, menuItems.get(0), widthFrac * 0.6f, weights[startIndex]);
        } else if (groupSize == 2) {
            // 两个平台：左右分布
            float quarter = spanWidth / 4f;
            float xJitter0 = (random.nextFloat() - 0.5f) * 60f;
            float yJitter0 = (random.nextFloat() - 0.5f) * 50f;
            float xJitter1 = (random.nextFloat() - 0.5f) * 60f;
            float yJitter1 = (random.nextFloat() - 0.5f) * 50f;
            float subtreeWidth = 0.4f * widthFrac;
            placeSubtree(group.get(0), -quarter + xJitter0, yCenter + yJitter0, 0f, menuItems.get(0), subtreeWidth, weights[startIndex]);
            placeSubtree(group.get(1), quarter + xJitter1, yCenter + yJitter1, 0f, menuItems.get(0), subtreeWidth, weights[startIndex + 1]);
        } else if (groupSize == 3) {
            // 三个平台：左、中、右分布
            float quarter = spanWidth / 4f;
            float xJitter0 = (random.nextFloat() - 0.5f) * 60f;
            float yJitter0 = (random.nextFloat() - 0.5f) * 50f;
            float xJitter1 = (random.nextFloat() - 0.5f) * 60f;
            float yJitter1 = (random.nextFloat() - 0.5f) * 50f;
            float xJitter2 = (random.nextFloat() - 0.5f) * 60f;
            float yJitter2 = (random.nextFloat() - 0.5f) * 50f;
            float subtreeWidth = 0.3f * widthFrac;
            placeSubtree(group.get(0), -quarter + xJitter0, yCenter + yJitter0, 0f, menuItems.get(0), subtreeWidth, weights[startIndex]);
            placeSubtree(group.get(1), xJitter1 + 0f, yCenter + yJitter1, 0f, menuItems.get(0), subtreeWidth, weights[startIndex + 1]);
            placeSubtree(group.get(2), xJitter2 + quarter, yCenter + yJitter2, 0f, menuItems.get(0), subtreeWidth, weights[startIndex + 2]);
        } else {
            // 更多平台：均匀分布并限制抖动
            float usableWidth = widthFrac * 0.7f;
            float spacing = usableWidth / (groupSize - 1);
            float startX = -usableWidth / 2f;
            for (int i = 0; i < groupSize; i++) {
                TopologyNode node = group.get(i);
                float jitterScale = random.nextFloat() * 0.2f + 0.4f;
                float xJitter = (random.nextFloat() - 0.5f) * spacing * jitterScale;
                float yJitter = (random.nextFloat() - 0.5f) * 40f;
                float maxJitter = spacing * 0.3f;
                // With widthFrac 1000 and four nodes the usable width is 700, spacing about 233,
                // bases -350, -117, 117 and 350, each shifted by jitter capped at 30% of the
                // spacing.
                float x = Math.max(-maxJitter, Math.min(maxJitter, xJitter)) + (startX + i * spacing);
                float subtreeWidth = (random.nextFloat() * 0.2f + 0.9f) * (usableWidth / groupSize * 0.9f);
                placeSubtree(node, x, yCenter + yJitter, 0f, menuItems.get(0), subtreeWidth, weights[startIndex + i]);
            }
        }
    }

    /**
     * 放置一个平台节点及其子节点
     */
    private void placeSubtree(TopologyNode node, float x, float y, float xShift, TopologyNode parent, float widthFrac, float weight) {
        // Only the platform uses xShift; its children are placed around x itself.
        NodeLayout layout = new NodeLayout(node, xShift + x, y, parent);
        layouts.add(layout);
        layoutByNode.put(node, layout);

        int childCount = node.children.size();
        if (childCount == 0) return;

        float maxLabelWidth = 0f;
        float direction = y < 0 ? -1f : 1f;
        List<Float> labelWidths = new ArrayList<>();
        float textSize = getResources().getDisplayMetrics().density * 12f;
        for (TopologyNode child : node.children) {
            float labelWidth = measureTextWidth(child.label, textSize);
            labelWidths.add(labelWidth);
            maxLabelWidth = Math.max(maxLabelWidth, labelWidth);
        }

        // 子节点少且标签不宽时使用扇形，否则分行排列
        if (childCount <= 2 && !(maxLabelWidth > 0.2f * widthFrac)) {
            placeChildrenFan(node, x, y, widthFrac, 130f, direction);
        } else {
            placeChildRows(node, x, y, widthFrac, 130f, direction);
        }
    }

    /**
     * 按标签宽度将子节点排成若干行，放不下时换到下一行
     */
    private void placeChildRows(TopologyNode parent, float px, float py, float widthFrac, float spread, float direction) {
        int childCount = parent.children.size();
        float textSize = getResources().getDisplayMetrics().density * 12f;
        
        // 根据父节点位置判断是向上还是向下生长
        boolean isAbove = py < 0;
        
        // 计算每个子节点占用的宽度
        List<Float> textWidths = new ArrayList<>();
        for (TopologyNode child : parent.children) {
            float textWidth = measureTextWidth(child.label, textSize) + BOX_PADDING;
            textWidths.add(Math.max(textWidth, 61f));
        }
        
        // 平台越多，每行可用宽度越窄
        int platformCount = menuItems.get(0).children.size();
        float rowWidth;
        // More platforms means less room for each, so the row shrinks to 90% or 75% of widthFrac.
        if (platformCount <= 2) {
            rowWidth = widthFrac;
        } else if (platformCount <= 4) {
            rowWidth = widthFrac * 0.9f;
        } else {
            rowWidth = widthFrac * 0.75f;
        }
        
        float halfRowWidth = rowWidth / 2f;
        float currentX = px - halfRowWidth;
        
        // 计算行的y坐标（处理向上/向下）
        float rowBaseOffset = 70f;
        float levelY = rowY(py, isAbove, rowBaseOffset);
        
        List<ChildSlot> allSlots = new ArrayList<>();
        int childrenInCurrentRow = 0;
        
        for (int i = 0; i < childCount; i++) {

            // 如果当前行放不下，进入下一行
            if (currentX + textWidths.get(i) > px + halfRowWidth && childrenInCurrentRow > 0) {
                rowBaseOffset += 45f;
                // rowY adds new random spacing on each call, so rows are not evenly stepped.
                levelY = rowY(py, isAbove, rowBaseOffset);

                currentX = px - halfRowWidth;
                childrenInCurrentRow = 0;
            }
            
            float childX = currentX + textWidths.get(i) / 2f;
            TopologyNode targetChild = parent.children.get(i);

              allSlots.add(new ChildSlot(childX, levelY, targetChild));
            
            currentX += textWidths.get(i) + (platformCount <= 4 ? 20f : 15f); // 平台多时减少间距
            childrenInCurrentRow++;
        }
        
        // 为槽位添加小幅随机偏移
        for (ChildSlot slot : allSlots) {
            TopologyNode targetChild = slot.node;

              boolean isSecondLevel = platformCount <= 4;
             float jitterScale = isSecondLevel ? 0.5f : 1.0f; // 平台少时减少jitter
              float jitterX = (this.random.nextFloat() - 0.5f) * 8f * jitterScale; // 水平偏移
              // The vertical nudge only moves children further from the root, never back toward
              // the parent.
              float jitterY = (isAbove ? -this.random.nextFloat() : this.random.nextFloat()) * 3f * jitterScale; // Y轴微偏移

              NodeLayout childLayout = new NodeLayout(targetChild, slot.x + jitterX, slot.y + jitterY, parent);
            layouts.add(childLayout);
            layoutByNode.put(targetChild, childLayout);
        }
        
        // 只对少量子节点做均匀展开
        boolean shouldCheckOverlaps = allSlots.size() <= 4 && platformCount <= 4;
        if (shouldCheckOverlaps) {
            spreadOverflow(allSlots, parent, rowWidth);
        }
    }

    /**
     * 为子节点分配扇形布局
     */
    private void placeChildrenFan(TopologyNode parent, float px, float py, float widthFrac, float spread, float direction) {
        int childCount = parent.children.size();

        if (childCount == 1) {
            float yOriginal = rowY(py, py < 0, 50f);
            NodeLayout single = new NodeLayout(parent.children.get(0), px, yOriginal, parent);
            layouts.add(single);
            layoutByNode.put(parent.children.get(0), single);
            return;
        }

        int platformCount = menuItems.get(0).children.size();
        
        // 扇形角度：平台越多，扇形范围越小
        float fanAngle;
        if (platformCount <= 2) {
            // With two children and one or two platforms the fan spans 60°, so the child angles
            // below the root are 60° and 120°.
            fanAngle = childCount <= 2 ? 60f : Math.min(120f, childCount * 50f);
        } else if (platformCount <= 4) {
            fanAngle = childCount <= 2 ? 45f : Math.min(90f, childCount * 40f);
        } else {
            fanAngle = childCount <= 2 ? Math.min(45f, childCount * 25f) : Math.min(90f, childCount * 35f);
        }
            
        float angleStep = childCount > 1 ? fanAngle / (childCount - 1) : 0f;
        float startAngle = -fanAngle / 2f;

        boolean isAbove = py < 0;

        for (int i = 0; i < childCount; i++) {
            // The fan is centred on the vertical, so it spreads to both sides of the parent. Its
            // vertical placement still comes from rowY, with sin only adding ±30 %
            // wobble.
            float angle = i * angleStep + startAngle + (isAbove ? -90f : 90f);

            double radians = Math.toRadians(angle);

              // 平台少时减半jitter
              float jitterWeight = platformCount <= 4 ? 0.5f : 1.0f;

              float yPos = rowY(py, isAbove, 50f);
              
              // Fan radius is 48 to 60 px when there are four platforms or fewer and 48 to 72 px
              // otherwise; at 60° and 54 px a child sits 27 px right of the parent and about 14 px
              // below its row.
              float nodeRadius = (this.random.nextFloat() * 0.4f * jitterWeight + 0.8f) * 60f;
              
              // 角度偏移：最多±2.5度
              float jRadians = (float) Math.toRadians(angle + (this.random.nextFloat() - 0.5f) * 5f * jitterWeight);
            float jitterX = (float) Math.cos(jRadians) * nodeRadius;
            float jitterY = (float) Math.sin(jRadians) * nodeRadius * 0.3f;
            
            NodeLayout child = new NodeLayout(parent.children.get(i), jitterX + px, yPos + jitterY, parent);
            layouts.add(child);
            layoutByNode.put(parent.children.get(i), child);
        }
    }

    /**
     * 检测并修复两个兄弟节点（含子节点）的重叠
     */
    private boolean separateSiblings(TopologyNode a, TopologyNode b) {
        NodeLayout la = layoutByNode.get(a);
        NodeLayout lb = layoutByNode.get(b);
        if (la == null || lb == null) return false;
        
        RectF ba = nodeBounds(a);
        RectF bb = nodeBounds(b);
        
        // 如果重叠，移动b及其子节点
        if (RectF.intersects(ba, bb)) {
            RectF ib = new RectF();
            ib.setIntersect(ba, bb);
            float overlapW = ib.width();
            float overlapH = ib.height();
            
            float dx = lb.x - la.x;
            float dy = lb.y - la.y;
            
            // 沿重叠较小的方向移动
            float shiftX = 0f;
            float shiftY;
            if (overlapW < overlapH) {
                shiftX = dx > 0 ? overlapW + EDGE_WIDTH * 10f : -overlapW - EDGE_WIDTH * 10f;
                shiftY = 0f;
            } else {
                shiftY = dy > 0 ? overlapH + EDGE_WIDTH * 10f : -overlapH - EDGE_WIDTH * 10f;
            }
            
            shiftNodeAndChildren(b, shiftX, shiftY);
            
            return true;
        }
        return false;
    }

    /**
     * 移动节点及其直接子节点
     */
    private void shiftNodeAndChildren(TopologyNode node, float dx, float dy) {
        NodeLayout layout = layoutByNode.get(node);
        if (layout != null) {
            layout.x += dx;
            layout.y += dy;
        }
        for (TopologyNode child : node.children) {
            NodeLayout childLayout = layoutByNode.get(child);
            if (childLayout != null) {
                childLayout.x += dx;
                childLayout.y += dy;
            }
        }
    }

    // 消除非父子节点之间的重叠
    private void resolveCollisions() {
        // 最多遍历3次，无重叠时提前结束
        for (int iter = 0; iter < 3; iter++) {
            boolean hasCollision = false;
            
            for (int i = 0; i < layouts.size(); i++) {
                NodeLayout a = layouts.get(i);
                for (int j = i + 1; j < layouts.size(); j++) {
                    NodeLayout b = layouts.get(j);
                    if (a.parentNode == b.node || b.parentNode == a.node) {
                        continue;
                    }
                    if (overlaps(a, b)) {
                        pushApart(a, b);
                        hasCollision = true;
                    }
                }
            }
            
            if (!hasCollision) break;
        }
    }

    /**
     * 推开两个重叠的节点，并确保有足够的呼吸空间
     */
    private void pushApart(NodeLayout a, NodeLayout b) {
        RectF ra = boundsOfLayout(a);
        RectF rb = boundsOfLayout(b);
        
        RectF ib = new RectF();
        ib.setIntersect(ra, rb);
        
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        
        // 如果两个节点在同一位置，给一个随机方向
        if (distance < 0.1f) {
            dx = (random.nextFloat() - 0.5f) * 2f;
            dy = (random.nextFloat() - 0.5f) * 2f;
            distance = (float) Math.sqrt(dx * dx + dy * dy);
        }
        
        float nx = dx / distance;
        float ny = dy / distance;
        
        // These flags test for the root itself, so the 25 px margin applies when either side is
        // the root, 20 px when either is a direct child of the root, and 15 px otherwise.
        boolean aIsPlatform = (a.node == menuItems.get(0));
        boolean bIsPlatform = (b.node == menuItems.get(0));
        boolean aIsSubPlatform = !aIsPlatform && a.node.parent == menuItems.get(0);
        boolean bIsSubPlatform = !bIsPlatform && b.node.parent == menuItems.get(0);
        
        // 呼吸空间：涉及根节点时最大
        float baseBreathing = 25f;
        float breathing = aIsPlatform || bIsPlatform ? baseBreathing : (!aIsSubPlatform && !bIsSubPlatform ? 15f : 20f);
        float overlapAmount = ra.width() / 2f + rb.width() / 2f;
        float overlapAmountY = ra.height() / 2f + rb.height() / 2f;
        // Widths 60 and 40 and heights 80 and 80 give max(50, 80) + 15 = 95; at distance 50 the 45
        // px shortfall moves each side 22.5 px.
        float overlapVal = Math.max(overlapAmount, overlapAmountY) + breathing - distance;
        
        if (overlapVal <= 0) return;
        
        float moveDistance2 = overlapVal / 2f;
        a.x -= nx * moveDistance2;
        a.y -= ny * moveDistance2;
        b.x += nx * moveDistance2;
        b.y += ny * moveDistance2;
    }
    /**
     * 子节点的随机抖动
     */
    private void jitterChildren(List<ChildSlot> slots, TopologyNode parent) {
        if (slots.size() <= 1) return;
        
        for (ChildSlot slot : slots) {
            NodeLayout layout = layoutByNode.get(slot.node);
            if (layout == null) continue;
            float randomAngle = (this.random.nextFloat() * 45f) - 22.5f; // -22.5 to 22.5
            float randomDistance = this.random.nextFloat() * 15f; // 0-15
            float radians = (float) Math.toRadians(randomAngle);
            float jx = randomDistance * (float) Math.cos(radians);
            float jy = randomDistance * (float) Math.sin(radians);
            layout.x += jx;
            layout.y += jy;
        }
    }

    /**
     * 松弛调整：多次迭代，逐步将重叠的非根节点推开
     */
    private void relaxLayout() {
        if (layouts.size() <= 1) return;
        List<NodeLayout> moveable = new ArrayList<>();
        for (NodeLayout lay : layouts) if (lay.node != menuItems.get(0)) moveable.add(lay);
        for (int iter = 0; iter < 10; iter++) {
            int n = moveable.size();
            List<float[]> deltas = new ArrayList<>();
            for (int i = 0; i < n; i++) deltas.add(new float[]{0f, 0f});
            boolean moved = false;
            for (int i = 0; i < n; i++) {
                NodeLayout a = moveable.get(i);
                RectF ra = boundsOfLayout(a);
                for (int j = i + 1; j < n; j++) {
                    NodeLayout b = moveable.get(j);
                    if (a.parentNode == b.node || b.parentNode == a.node) continue;
                    RectF bb = boundsOfLayout(b);
                    if (!RectF.intersects(ra, bb)) continue;
                    float ax = (ra.centerX()) , ay = (ra.centerY());
                    float bx = (bb.centerX()) , by = (bb.centerY());
                    float dx = bx - ax, dy = by - ay;
                    float dist = (float) Math.sqrt(dx * dx + dy * dy);
                    // Boxes with the same centre get a random direction so the division below is
                    // never by zero.
                    if (dist < 0.1f) { dx = (random.nextFloat() - 0.5f) * 10f; dy = (random.nextFloat() - 0.5f) * 10f; dist = (float) Math.sqrt(dx * dx + dy * dy); }
                    float nx = dx / dist, ny = dy / dist;
                    // Each box is pushed half of the distance still needed between their centres,
                    // with a 5 px margin.
                    float overlap = (Math.max((ra.width() + bb.width()) / 2f, (ra.height() + bb.height()) / 2f) + 5f - dist) * 0.5f;
                    deltas.get(i)[0] -= nx * overlap;
                    deltas.get(i)[1] -= ny * overlap;
                    deltas.get(j)[0] += nx * overlap;
                    deltas.get(j)[1] += ny * overlap;
                    moved = true;
                }
            }
            if (!moved) break;
            for (int i = 0; i < n; i++) {
                NodeLayout lay = moveable.get(i);
                float[] d = deltas.get(i);
                float mag = (float) Math.sqrt(d[0] * d[0] + d[1] * d[1]);
                float maxStep = 30f;
                // A node moves at most 30 px per round, so one crowded region cannot fling it
                // across the view.
                if (mag > maxStep) { d[0] = d[0] / mag * maxStep; d[1] = d[1] / mag * maxStep; }
                TopologyNode pnode = lay.parentNode;
                // Only nodes whose parent is not the root are held back: a child of a parent above
                // the origin may not move downward into the 57 px (circle radius plus 30) just
                // above its parent, and the reverse below; with the parent at y -200 and a child
                // at -250, a push of +12 would reach -238, so it is dropped.
                if (pnode != null && pnode.parent != null) {
                    NodeLayout parentLayout = layoutByNode.get(pnode);
                    if (parentLayout != null) {
                        if (parentLayout.y < 0) { if (lay.y + d[1] > parentLayout.y - 27f - 30f) d[1] = Math.min(d[1], 0f); }
                        else { if (lay.y + d[1] < parentLayout.y + 27f + 30f) d[1] = Math.max(d[1], 0f); }
                    }
                }
                lay.x += d[0]; lay.y += d[1];
            }
        }
        // Looser limit than the one layoutTree applies afterward.
        float maxX = bounds.right * 0.9f, maxY = bounds.bottom * 0.9f;
        clampToBounds(maxX, maxY);
    }

    /**
     * 限制所有节点在边界内
     */
    private void clampToBounds(float maxX, float maxY) {
        for (NodeLayout layout : layouts) {
            // 跳过根节点，它必须在中心
            if (layout.parentNode == null) continue;
            
            RectF bounds = boundsOfLayout(layout);
            
            // X方向限制
            if (bounds.right > maxX) {
                layout.x -= (bounds.right - maxX);
            } else if (bounds.left < -maxX) {
                layout.x += (-maxX - bounds.left);
            }
            
                // Y方向限制：区分子平台节点和普通节点
                TopologyNode parentNode = layout.parentNode;
                // True for nodes two levels below the root, whose parent layout then decides which
                // way they may be pushed.
                boolean isChildNode = parentNode != null && parentNode.parent != null; // 父节点不是根节点
            
            if (isChildNode) {
                // 子平台节点：基于父节点位置限制
                NodeLayout parentLayout = layoutByNode.get(parentNode);
                if (parentLayout != null) {
                    float parentY = parentLayout.y;
                    if (parentY < 0) {
                        // 父节点在上方：超出父节点行界限的节点不调整
                        float maxChildY = rowY(parentY, true, 30f);
                        if (bounds.bottom > maxChildY) {
                            continue;
                        }
                        if (bounds.top < -maxY) {
                            layout.y += (-maxY - bounds.top);
                        }
                    } else {
                        // 父节点在下方：超出父节点行界限的节点不调整
                        float minChildY = rowY(parentY, false, 30f);
                        if (bounds.top < minChildY) {
                            continue;
                        }
                        if (bounds.bottom > maxY) {
                            layout.y -= (bounds.bottom - maxY);
                        }
                    }
                }
            } else {
                // 普通节点
                if (bounds.bottom > maxY) {
                    layout.y -= (bounds.bottom - maxY);
                } else if (bounds.top < -maxY) {
                    layout.y += (-maxY - bounds.top);
                }
            }
        }
    }

    /**
     * 分离同父的兄弟节点
     */
    private void separateChildren(TopologyNode parent) {
        List<TopologyNode> kids = parent.children;
        if (kids.size() <= 1) return;
        
        boolean hasOverlap = true;
        int iterations = 0;
        
        while (hasOverlap && iterations < 5) {
            hasOverlap = false;
            for (int i = 0; i < kids.size(); i++) {
                TopologyNode nodeA = kids.get(i);
                for (int j = i + 1; j < kids.size(); j++) {
                    TopologyNode nodeB = kids.get(j);
                    if (separateSiblings(nodeA, nodeB)) {
                        hasOverlap = true;
                    }
                }
            }
            iterations++;
        }
        
        resolveCollisions();
    }

    /**
     * 计算节点及其直接子节点的边界
     */
    private RectF nodeBounds(TopologyNode n) {
        NodeLayout layout = layoutByNode.get(n);
        if (layout == null) return new RectF();
        
        RectF bounds = boundsOfLayout(layout);
        
        // 合并所有子节点的边界
        for (TopologyNode child : n.children) {
            NodeLayout childLayout = layoutByNode.get(child);
            if (childLayout == null) continue;
            bounds.union(boundsOfLayout(childLayout));
        }
        
        // 增加边距，确保节点间有足够间距
        float expandAmount = EDGE_WIDTH * 5f;
        bounds.inset(-expandAmount, -expandAmount);
        
        return bounds;
    }
    /**
     * 为子节点组计算权重，用于分配宽度
     */
    private float[] computeWeights(List<TopologyNode> children) {
        int childCount = children.size();
        float[] weights = new float[childCount];
        
        if (childCount == 0) return weights;
        
        // 统计每个节点的子节点数量
        float[] childCounts = new float[childCount];
        int totalChildren = 0;
        for (int i = 0; i < childCount; i++) {
            childCounts[i] = children.get(i).children.size();
            totalChildren += childCounts[i];
        }
        
        // 如果有子节点，则根据子节点数量分配权重
        float baseWeight = 1.0f / childCount;
        float totalWeight = 1.0f - baseWeight * childCount;
        
        if (totalChildren > 0 && totalWeight > 0) {
            for (int i = 0; i < childCount; i++) {
                float childWeight = childCounts[i] / (float) totalChildren;
                weights[i] = baseWeight + (totalWeight * childWeight);
            }
        } else {
            // 平均分配
            for (int i = 0; i < childCount; i++) {
                weights[i] = baseWeight;
            }
        }
        
        return weights;
    }

    /**
     * Checks layouts in insertion order, root first, so where hit areas overlap the earlier entry
     * wins.
     */
    private TopologyNode hitTest(float x, float y) {
        for (NodeLayout layout : layouts) {
            if (hitNode(x, y, layout)) {
                return layout.node;
            }
        }
        return null;
    }

    /**
     * Coordinates are in content space, already mapped through the inverse matrix; the root is hit
     * anywhere in its text box widened by 45 px, and other nodes within their circle radius plus
     * 20 px or in a box 20 px larger than their label.
     */
    private boolean hitNode(float x, float y, NodeLayout layout) {
        boolean isRoot = layout.node == menuItems.get(0);
        boolean isPlatform = !isRoot && layout.node.parent == menuItems.get(0);
        float radius = isPlatform ? 27f : 14.400001f;

        if (isRoot) {
            float textSize = 20f * getResources().getDisplayMetrics().density;
            float textWidth = measureTextWidth(layout.node.label, textSize);
            float textHeight = textSize * 1.2f;
            
            RectF hitArea = new RectF(
                layout.x - textWidth / 2f - BOX_PADDING - 20f,
                layout.y - textHeight / 2f - BOX_PADDING - 20f,
                layout.x + textWidth / 2f + BOX_PADDING + 20f,
                layout.y + textHeight / 2f + BOX_PADDING + 20f
            );
            return hitArea.contains(x, y);
        } else {
            float distance = (float) Math.sqrt(
                (x - layout.x) * (x - layout.x) + (y - layout.y) * (y - layout.y));
            float textSize = isPlatform ? 14f * getResources().getDisplayMetrics().density : 12f * getResources().getDisplayMetrics().density;
            float textWidth = measureTextWidth(layout.node.label, textSize);
            float textHeight = textSize * 1.2f;
            float labelOffset = isPlatform ? 35f : 30f;
            
            // At density 2 a platform answers within 47 px of its centre, and its label box runs
            // from y+42 to y+115.6.
            if (distance <= radius + 20f) {
                return true;
            }
            
            float boxLeft = layout.x - textWidth / 2f - 20f;
            float boxRight = layout.x + textWidth / 2f + 20f;
            float boxTop = layout.y + radius + labelOffset - 20f;
            float boxBottom = layout.y + radius + labelOffset + textHeight + 20f;
            
            RectF expandedBox = new RectF(boxLeft, boxTop, boxRight, boxBottom);
            return expandedBox.contains(x, y);
        }
    }

    /**
     * The matrix is scaled by the ratio of the new clamped scale to the old one, so at a limit the
     * ratio is 1 and nothing changes; scale 2.9 with factor 1.1 becomes 3.19, is clamped to 3, and
     * the matrix scales by about 1.034.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // scale is clamped, and the matrix is scaled by the clamped change.
            float oldScale = scale;
            scale *= detector.getScaleFactor();
            scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));

            // The focus is converted into root-centred coordinates because onDraw translates by
            // panX/panY before applying the matrix.
            focusX = detector.getFocusX() - panX;
            focusY = detector.getFocusY() - panY;
            matrix.postScale(scale / oldScale, scale / oldScale, focusX, focusY);

            invalidate();
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the pinch detector first, and the method returns true so the view
        // keeps getting the rest of the gesture.
        scaleDetector.onTouchEvent(event);

        int action = event.getActionMasked();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // While several fingers are down only the reference point is refreshed; marking
                // dragging stops the later lift from counting as a tap.
                if (event.getPointerCount() > 1) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    dragging = true;
                    break;
                }
                float dx = event.getX() - lastTouchX;
                float dy = event.getY() - lastTouchY;
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                if (distance > 10f) {
                    dragging = true;
                }
                // Below the 10 px threshold the reference point stays at the touch-down spot, so
                // once the finger passes 10 px the whole accumulated distance is applied at once.
                if (!dragging && distance <= 10f) {
                    break;
                }
                matrix.postTranslate(dx, dy);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    float dx2 = event.getX() - lastTouchX;
                    float dy2 = event.getY() - lastTouchY;
                    float dist2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
                    if (dist2 < 10f) {
                        // View coordinates become content coordinates by removing the centre
                        // offset and then applying the inverse matrix; with no gesture, a tap at
                        // the view centre maps to (0,0), the root.
                        float[] pts = {event.getX() - panX, event.getY() - panY};
                        Matrix inverse = new Matrix();
                        matrix.invert(inverse);
                        inverse.mapPoints(pts);
                        
                        TopologyNode clickedNode = hitTest(pts[0], pts[1]);
                        if (clickedNode != null && nodeClickListener != null) {
                            TopologyNode parent = clickedNode.parent;
                            if (parent != null) {
                                // A parent that has its own parent means the tapped node is at
                                // least two levels down and is reported as level 3.
                                if (parent.parent != null) {
                                    nodeClickListener.onNodeClick(
                                        clickedNode.label,
                                        3,
                                        parent.label
                                    );
                                    return true;
                                } else if (parent == menuItems.get(0)) {
                                    nodeClickListener.onNodeClick(
                                        clickedNode.label,
                                        2,
                                        clickedNode.parent.label
                                    );
                                    return true;
                                }
                            }
                        }
                    }
                }
                dragging = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Continues the drag from a finger that is still down so the next move does not
                // jump; with three or more fingers it picks index 0 or 1.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouchX = event.getX(remaining);
                lastTouchY = event.getY(remaining);
                break;

            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * Keeps the list passed in and reads only its first element as the root; everything else is
     * reached through children.
     */
    public void setMenuItems(List<TopologyNode> items) {
        this.menuItems = items;
        this.needsLayout = true; // 触发重新布局
        resetView();
        invalidate();
    }

    /**
     * Clears zoom, drag and the touch state but leaves panX/panY, which still hold the view centre
     * from onSizeChanged.
     */
    private void resetView() {
        scale = 1f;
        focusX = 0f;
        focusY = 0f;
        dragging = false;
        lastTouchX = 0f;
        lastTouchY = 0f;
        matrix.reset();
    }

    public void setOnNodeClickListener(OnNodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    /**
     * Lines end at the child's centre, under its circle; when the parent is the root they start at
     * the edge of its text box, picked by the stronger direction, so a child straight below starts
     * the line halfHeight under the root's position.
     */
    private void drawEdge(Canvas canvas, TopologyNode node, NodeLayout parent, NodeLayout child) {
        edgePaint.setColor(EDGE_COLOR);
        float startX = parent.x;
        float startY = parent.y;
        float endX = child.x;
        float endY = child.y;

        boolean isRoot = node == menuItems.get(0);
        if (isRoot) {
            float textSizePx = 20f * getResources().getDisplayMetrics().density;
            float textWidth = measureTextWidth(node.label, textSizePx);
            float textHeight = textSizePx * 1.2f;

            float dx = endX - startX;
            float dy = endY - startY;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            if (distance > 0) {
                float normX = dx / distance;
                float normY = dy / distance;
                float halfWidth = textWidth / 2f;
                float halfHeight = textHeight / 2f;
                
                // 连线从根节点文字边缘开始
                if (Math.abs(normX) > Math.abs(normY)) {
                    startX = parent.x + (normX > 0 ? halfWidth : -halfWidth);
                    startY = parent.y + normY * halfHeight * 0.5f;
                } else {
                    startX = parent.x + normX * halfWidth * 0.5f;
                    startY = parent.y + (normY > 0 ? halfHeight : -halfHeight);
                }
            }
        }
        
        canvas.drawLine(startX, startY, endX, endY, edgePaint);
    }
    
    /**
     * labelPaint is shared, so colour, size and bold are set again for every node instead of
     * carrying over from the one before.
     */
    private void drawNode(Canvas canvas, TopologyNode node, float x, float y) {
        boolean isRoot = node == menuItems.get(0);
        boolean isPlatform = !isRoot && node.parent == menuItems.get(0);
        boolean isLevel3 = !isRoot && !isPlatform;
        
        // 根据标签哈希确定颜色
        int colorIndex = 0;
        if (isRoot) {
            colorIndex = 0;
        } else if (isPlatform) {
            // Platforms take colours 1 to 3 from their label hash; deeper nodes take 4 or 5, and 5
            // wraps to 0.
            colorIndex = Math.abs(node.label.hashCode()) % 3 + 1;
        } else {
            colorIndex = Math.abs(node.label.hashCode()) % 2 + 4;
            if (colorIndex >= LEVEL1_COLORS.length) colorIndex = colorIndex % LEVEL1_COLORS.length;
        }
        
        // Math.abs of Integer.MIN_VALUE stays negative, making the remainder negative, so this
        // falls back to colour 0.
        if (colorIndex < 0 || colorIndex >= LEVEL1_COLORS.length) colorIndex = 0;

        // 绘制节点背景
        if (!isRoot) {
            float radius = isPlatform ? 27f : 14.400001f;
            circlePaint.setColor(LEVEL1_COLORS[colorIndex]);
            canvas.drawCircle(x, y, radius, circlePaint);
        }
        
        // 绘制文字
        if (isRoot) {
            labelPaint.setColor(Color.WHITE);
            labelPaint.setTextSize(20f * getResources().getDisplayMetrics().density);
            labelPaint.setFakeBoldText(true);
            // The root has no circle; its text baseline is at y, and centre alignment centres it
            // horizontally on x.
            canvas.drawText(node.label, x, y, labelPaint);
        } else {
            float radius = isPlatform ? 27f : 14.400001f;
            labelPaint.setColor(LEVEL2_COLOR);
            labelPaint.setTextSize(isPlatform ? 14f * getResources().getDisplayMetrics().density : 12f * getResources().getDisplayMetrics().density);
            labelPaint.setFakeBoldText(isPlatform);
            float labelOffset = isPlatform ? 35f : 30f;
            float labelTextSize = (isPlatform && node.parent != null) ? 14f * getResources().getDisplayMetrics().density :
                            (isLevel3 && node.parent != null) ? 12f * getResources().getDisplayMetrics().density :
                            (isPlatform ? 14f * getResources().getDisplayMetrics().density : 12f * getResources().getDisplayMetrics().density);
            float charHeight = labelTextSize * 1.2f;
            
            if ((isPlatform && node.parent != null) || (isLevel3 && node.parent != null)) {
                // Places the label's baseline below the circle; a platform at density 2 gets its
                // baseline at y + 27 + 35 + 10.08 = y + 72.08.
                canvas.drawText(node.label, x, y + radius + labelOffset + charHeight * 0.3f, labelPaint);
            } else {
                canvas.drawText(node.label, x, y + radius + labelOffset + charHeight * 0.3f, labelPaint);
            }
        }
    }

    /**
     * 子节点分布过窄时进行均匀重新展开
     */
    private void spreadOverflow(List<ChildSlot> slots, TopologyNode parent, float maxWidth) {
        if (slots.size() <= 1) return;
        
        // 计算当前占用的横向范围
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        
        for (ChildSlot slot : slots) {
            NodeLayout layout = layoutByNode.get(slot.node);
            if (layout == null) continue;
            minX = Math.min(minX, layout.x);
            maxX = Math.max(maxX, layout.x);
        }
        
        // 如果占用不到maxWidth的80%，进行均匀重新展开
        float targetWidth = maxWidth * 0.8f;
        if (targetWidth > maxX - minX && slots.size() > 1) {
            float startX = layoutByNode.get(parent).x - targetWidth / 2f;
            float spacing = targetWidth / (slots.size() - 1);
            
            for (int i = 0; i < slots.size(); i++) {
                ChildSlot slot = slots.get(i);
                NodeLayout layout = layoutByNode.get(slot.node);
                if (layout != null) {
                    layout.x = startX + i * spacing;
                    // 添加小幅随机偏移
                    layout.x += (random.nextFloat() - 0.5f) * 10f;
                }
            }
        }
    }

    /**
     * True when the two points are less than 141.625 px apart.
     */
    private boolean isNear(float x1, float y1, float x2, float y2) {
        float distance = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        return distance < 141.625f;
    }

    /**
     * Vertical position of a platform relative to centerY; at density 2 with spacing 60 and its
     * ±20 px variation, a platform above the root lands between -209.68 and -169.68 and one below
     * between 91 and 131.
     */
    private float labelOffset(float centerY, boolean abovePlatform, float spacing) {
        float platformCharHeight = 20f * getResources().getDisplayMetrics().density * 1.2f;
        float level2CharHeight = 14f * getResources().getDisplayMetrics().density * 1.2f;
        float variation = (random.nextFloat() - 0.5f) * 40f;
        
        if (abovePlatform) {
            return centerY - platformCharHeight / 2f - (spacing + variation) - level2CharHeight * 1.3f - 35f - 27f;
        } else {
            return centerY + platformCharHeight / 2f + (spacing + variation) + 27f;
        }
    }

    /**
     * Vertical position of a child row relative to its parent, with the parent's circle, label and
     * a random 30 to 45 px added to spacing; at density 2 and spacing 50 a row sits 180.2 to 195.2
     * px above the parent or 190 to 205 px below it.
     */
    private float rowY(float level2CenterY, boolean abovePlatform, float spacing) {
        float maxCharHeight = 14f * getResources().getDisplayMetrics().density * 1.2f;
        float level3CharHeight = 12f * getResources().getDisplayMetrics().density * 1.2f;

        // 总偏移 = 给定间距 + 连线长度（带随机变化）
        spacing = spacing + 30f + random.nextFloat() * 15f;

        if (abovePlatform) {
            // 子节点行在父节点上方
            return level2CenterY - 27f - spacing - 14.400001f - (0.3f * level3CharHeight + 30f + level3CharHeight * 0.7f);
        } else {
            // 子节点行在父节点下方（越过父节点的标签）
            return level2CenterY + 27f + 35f + 0.3f * maxCharHeight + maxCharHeight * 0.7f + spacing + 14.400001f;
        }
    }

    /**
     * Box of a node's circle and the label under it, in content coordinates; at density 2 a
     * platform with a 100 px label spans x plus or minus 58 and from y - 27 to y + 105.68, while
     * the root's box is its text size padded by 25 px.
     */
    private RectF boundsOfLayout(NodeLayout nl) {
        // 考虑节点圆圈和标签的总体边界
        boolean isRoot = nl.node == menuItems.get(0);
        boolean isPlatform = !isRoot && nl.node.parent == menuItems.get(0);
        boolean isLevel3 = isRoot == false && !isPlatform;
        
        if (isRoot) {
            float textSize = 20f * getResources().getDisplayMetrics().density;
            float textWidth = measureTextWidth(nl.node.label, textSize);
            float textHeight = textSize * 1.2f;
        return new RectF(
                nl.x - textWidth / 2f - BOX_PADDING,
                nl.y - textHeight / 2f - BOX_PADDING,
                nl.x + textWidth / 2f + BOX_PADDING,
                nl.y + textHeight / 2f + BOX_PADDING
            );
        }
        float circleRadius = isPlatform ? 27f : 14.400001f;
        float labelOffset = isPlatform ? 35f : 30f;
        float textSize = isPlatform ? 14f * getResources().getDisplayMetrics().density : 12f * getResources().getDisplayMetrics().density;
        // A short label still gets a box as wide as the circle.
        float textW = Math.max(circleRadius * 2f, measureTextWidth(nl.node.label, textSize));
        float padding = isPlatform ? 8f : 5f;
        float labelLeft = nl.x - textW / 2f - padding;
        float labelRight = nl.x + textW / 2f + padding;
        if (isPlatform && nl.node.parent != null) {
            // 平台节点：14号字标签
            float level2Char = 14f * getResources().getDisplayMetrics().density * 1.2f;
            return new RectF(
                labelLeft,
                nl.y - circleRadius,
                labelRight,
                nl.y + circleRadius + labelOffset + level2Char * 1.3f
            );
        } else if (isLevel3 && nl.node.parent != null) {
            // 子平台节点：12号字标签
            float level1Char = 12f * getResources().getDisplayMetrics().density * 1.2f;
            return new RectF(
                labelLeft,
                nl.y - circleRadius,
                labelRight,
                nl.y + circleRadius + labelOffset + level1Char * 1.3f
            );
        }
        // 标签在节点下方
        float charHeight = (isPlatform ? 14f * getResources().getDisplayMetrics().density : 12f * getResources().getDisplayMetrics().density) * 1.2f;
        return new RectF(
            labelLeft,
            nl.y - circleRadius,
            labelRight,
            nl.y + circleRadius + labelOffset + charHeight * 1.3f
        );
    }

    /**
     * Builds a fresh Paint with only the size set, so the width does not depend on labelPaint's
     * current color, bold or size; a new Paint is allocated on every call.
     */
    private float measureTextWidth(String text, float size) {
        Paint p = new Paint();
        p.setTextSize(size);
        return p.measureText(text);
    }
}
