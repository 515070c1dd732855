/*
 * Plays one book as a series of pages on a 960x640 libGDX stage. init() builds the shared
 * controls, restores the saved page, answer and star strings from SharedPreferences, and opens the
 * book file whose descriptor later feeds all page and item music. refreshPage() removes the
 * previous page's actors, textures, tweens and music, loads the current page's catalog, and builds
 * one Image per item. It then runs the page script through applyActions() on the shared
 * TweenManager, restacks the controls on top and refreshes the star row. The static helpers are
 * called from listeners and callbacks to play an item's sound or script, award a star, jump to a
 * star's page or run an item's navigation command.
 */
package com.belvenor.game;

import android.content.Context;
import android.content.SharedPreferences;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvenor.model.BookCatalog;
import com.belvenor.model.BookInfo;
import com.belvenor.model.LevelData;
import com.belvenor.player.PlayerActivity;
import com.belvenor.player.ZXWApp;
import com.belvenor.util.BookReader;
import com.belvenor.util.PrefsStore;

import java.io.FileDescriptor;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the Screen and as the first InputProcessor in the multiplexer; all its raw input
 * methods return false, so touches and keys always pass on to the stage and its actor listeners.
 */
public final class LessonScreen implements InputProcessor, Screen
{
    private final ZXWApp app;
    final Context context;
    BookInfo book; // 当前课程
    /**
     * Descriptor of the open book file; refreshPage and playItemMusic pass it with an entry name
     * to Gdx.audio.newMusic, so music can only load while dataFile stays open.
     */
    FileDescriptor dataFileDescriptor;
    /**
     * Held so hide() can close it; closing it ends the use of dataFileDescriptor.
     */
    private RandomAccessFile dataFile; // 数据文件 (背景音乐用)
    /**
     * Replaced on every init(); hide() and refreshPage() kill all its tweens, and render()
     * advances it each frame.
     */
    TweenManager actions = null; // 动作管理器
    private Stage stage; // 舞台
    private Image backgroundImage; // 背景图片
    private Texture backgroundTexture;
    /**
     * Screen-wide textures for the buttons, stars and halo; they are disposed in hide(), not on
     * page changes.
     */
    private List<Texture> textures = new ArrayList<Texture>();
    private BitmapFont numberFont;

    public BookCatalog currentPage; // 当前页
    public String pendingPieces; // 未放好的组件 (";0;1;")
    /**
     * The loop in refreshPage leaves this as the page's last item; the static helpers act on
     * whatever item it holds when they are called.
     */
    public LevelData currentItem;

    Image firstButton, // 第一页
          quitButton, // 退出
          prevButton, // 前一页
          nextButton; // 后一页

    /**
     * Kept parallel to pageActors: entry n is the region drawn by actor n.
     */
    public List regions = new ArrayList(); // 纹理列表
    /**
     * Script actor numbers index into this list, which follows the page's item order; each actor
     * is also named with its index.
     */
    private List pageActors = new ArrayList(); // 舞台演员列表

    boolean dragging = false; // 是否拖动组件
    boolean locked = false; // 是否锁定
    /**
     * One character per page, where '1' marks a page answered; rewardStar and gotoStarPage index
     * it by page number.
     */
    String answerState; // 答题状态
    /**
     * One digit per page naming the star (0-9) that the page belongs to.
     */
    String answerDigits; // 答题题号(一位数)
    /**
     * Ten characters, one per star in the row, where '1' means lit.
     */
    String starState; // 星标状态
    float touchX = 0, touchY = 0; // 触摸坐标
    boolean musicDone = false, moveDone = false; // 本组件声音/动作已完成
    float dragOffsetX = 0, dragOffsetY = 0; // 拖动时手指相对组件的偏移

    final PlayerActivity activity;
    private TextLabel pageLabel;

    Sound applauseSound;
    Image bigStar; // 很大的星星
    Image starHalo; // 星光圈
    /**
     * The accessor registered for Image; refreshPage hands it this screen before any script runs.
     */
    private ActorTweenAccessor helper = null; // 精灵动画动作
    public LessonScreen(PlayerActivity activity, Context context, ZXWApp app)
    {
        this.activity = activity;
        this.context = context;
        this.app = app;
    }

    /**
     * Appends tweens for actions[0..stop] to tm and returns the same timeline; stop is inclusive,
     * so callers pass length-1. Example: "posto,2,100,50,1.5" pushes a Sine.INOUT tween moving
     * actor 2 to (100,50) over 1.5 seconds. Unknown commands are skipped. An actor number outside
     * pageActors makes List.get throw, and a missing field throws ArrayIndexOutOfBoundsException.
     */
    final Timeline applyActions(Timeline tm, String[] actions, int stop)
    {
    //动作代码含义
	//　　beginparallel 部分动作同时执行
	//　　endparallel 同时执行部分结束
	//　　beginsequence 开始一序列
	//　　endsequence 结束一序列
	//　　setpos{演员编号},{x},{y} 设置指定演员坐标
	//　　posto{演员编号},{x},{y},{时间(秒)} 移动到指定坐标
	//　　setcpos{演员编号},{x},{y} 设置指定演员局部坐标
	//　　cposto{演员编号},{x},{y},{时间(秒)} 移动到指定局部坐标
	//　　setscale{演员编号},{x 比例},{y 比例} 设置指定演员长宽度
	//　　scaleto{演员编号},{x 比例},{y 比例},{时间(秒)} 缩放到指定长宽度
	//　　setrotation{演员编号},{角度} 设置指定演员旋转角度
	//　　rotationto{演员编号},{角度},{时间(秒)} 旋转到指定角度
	//　　setopacity{演员编号},{透明度} 设置指定演员透明度
	//　　opacityto{演员编号},{透明度},{时间(秒)} 到达到指定透明度
	//　　setcolor{演员编号},{r},{g},{b} 设置指定演员颜色
	//　　colorto{演员编号},{r},{g},{b},{时间(秒)} 颜色到达指定色彩
	//　　setvisible{演员编号},{可见} 设置指定演员是否可见
	//　　setrightanswer{演员编号} 设置指定演员为正确答案
	//　　setflip{演员编号},{X 翻转},{Y 翻转} 设置指定演员由X或Y翻转
	//　　pause{时间(秒)} 停顿指定时间
	//  randomcolor{演员编号},{颜色1},{颜色2},... 依次轮换颜色
    //让屏幕上所有的演员动起来啊～～～
    for(int i = 0; i <= stop; i++)
{
// Field 0 is the command and the rest are its arguments, parsed through BookReader's parse
// helpers.
String[] pars = actions[i].split(",");
// endparallel and endsequence both call end(), which closes the group opened last, so begin and
// end entries must nest in balance.
if("beginparallel".equals(pars[0]))
tm.beginParallel();
else if("endparallel".equals(pars[0]))
tm.end();
else if("beginsequence".equals(pars[0]))
tm.beginSequence();
else if("endsequence".equals(pars[0]))
tm.end();
else if("setpos".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
int x = BookReader.parseIntSafe(pars[2]); // 坐标 x
int y = BookReader.parseIntSafe(pars[3]); // 坐标 y
// Tween.set has no duration: the value is applied when the timeline reaches this step.
tm.push(Tween.set(pageActors.get(act), 1).target(x, y));
}
else if("posto".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
int x = BookReader.parseIntSafe(pars[2]); // 坐标 x
int y = BookReader.parseIntSafe(pars[3]); // 坐标 y
// The duration is in seconds, like every other duration field in the script.
float tm2 = BookReader.parseFloatSafe(pars[4]); // 持续时间
tm.push(Tween.to(pageActors.get(act), 1, tm2).target(x, y).ease(Sine.INOUT));
}
else if("setcpos".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
int x = BookReader.parseIntSafe(pars[2]); // 坐标 x
int y = BookReader.parseIntSafe(pars[3]); // 坐标 y
tm.push(Tween.set(pageActors.get(act), 2).target(x, y));
}
else if("cposto".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
int x = BookReader.parseIntSafe(pars[2]); // 坐标 x
int y = BookReader.parseIntSafe(pars[3]); // 坐标 y
float tm2 = BookReader.parseFloatSafe(pars[4]); // 持续时间
tm.push(Tween.to(pageActors.get(act), 2, tm2).target(x, y).ease(Sine.INOUT));
}
else if("setscale".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
float sx = BookReader.parseFloatSafe(pars[2]);  // 长度比例
float sy = BookReader.parseFloatSafe(pars[3]); // 宽度比例
tm.push(Tween.set(pageActors.get(act), 3).target(sx, sy));
}
else if("scaleto".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
float sx = BookReader.parseFloatSafe(pars[2]);  // 长度比例
float sy = BookReader.parseFloatSafe(pars[3]); // 宽度比例
float tm2 = BookReader.parseFloatSafe(pars[4]); // 持续时间
tm.push(Tween.to(pageActors.get(act), 3, tm2).target(sx, sy).ease(Sine.INOUT));
}
else if("setrotation".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
int angle = BookReader.parseIntSafe(pars[2]); // 旋转角度
tm.push(Tween.set(pageActors.get(act), 4).target(angle));
}
else if("rotationto".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
int angle = BookReader.parseIntSafe(pars[2]); // 旋转角度
float tm2 = BookReader.parseFloatSafe(pars[3]); // 持续时间
tm.push(Tween.to(pageActors.get(act), 4, tm2).target(angle).ease(Sine.INOUT));
}
else if("setopacity".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
float opacity = BookReader.parseFloatSafe(pars[2]); // 透明度
tm.push(Tween.set(pageActors.get(act), 5).target(opacity));
}
else if("opacityto".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
float opacity = BookReader.parseFloatSafe(pars[2]); // 透明度
float tm2 = BookReader.parseFloatSafe(pars[3]); // 持续时间
tm.push(Tween.to(pageActors.get(act), 5, tm2).target(opacity).ease(Sine.INOUT));
}
else if("setcolor".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
float cr = BookReader.parseFloatSafe(pars[2]); // 色彩 R
float cg = BookReader.parseFloatSafe(pars[3]); // 色彩 G
float cb = BookReader.parseFloatSafe(pars[4]); // 色彩 B
tm.push(Tween.set(pageActors.get(act), 6).target(cr, cg, cb));
}
else if("colorto".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
float cr = BookReader.parseFloatSafe(pars[2]); // 色彩 R
float cg = BookReader.parseFloatSafe(pars[3]); // 色彩 G
float cb = BookReader.parseFloatSafe(pars[4]); // 色彩 B
float tm2 = BookReader.parseFloatSafe(pars[5]); // 持续时间
tm.push(Tween.to(pageActors.get(act), 6, tm2).target(cr, cg, cb).ease(Sine.INOUT));
}
else if("setvisible".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
int visible = BookReader.parseIntSafe(pars[2]);  // 可见 (1=可见)
// Visibility is passed as a number, not a boolean.
tm.push(Tween.set(pageActors.get(act), 7).target(visible));
}
else if("setrightanswer".equals(pars[0]))
{
	int index = BookReader.parseIntSafe(pars[1]);
	// Type 8 with target 1 flags the actor; what that flag does is up to the accessor.
	tm.push(Tween.set(pageActors.get(index), 8).target(1));
}
else if("setflip".equals(pars[0]))
{
int act = BookReader.parseIntSafe(pars[1]);
int fx = BookReader.parseIntSafe(pars[2]); // X 翻转
int fy = BookReader.parseIntSafe(pars[3]); // Y 翻转
tm.push(Tween.set(pageActors.get(act), 9).target(fx, fy));
}
else if("pause".equals(pars[0]))
{
float tm2 = BookReader.parseFloatSafe(pars[1]); // 停顿时间
// The pause delays whatever follows it in the enclosing sequence.
tm.pushPause(tm2);
}
else if("randomcolor".equals(pars[0])) // 依次轮换颜色
{
int act = BookReader.parseIntSafe(pars[1]); // 第2个参数为演员编号
// Runs at once while the timeline is being built, not when playback reaches it. The colour list
// starts at field 2, so with four fields and colorIndex 5 the index is 5 % 2 + 2 = 3, the second
// colour; at least one colour is needed or the modulo divides by zero.
String cname = pars[this.colorIndex % (pars.length - 2) + 2]; // 第3个参数开始为颜色名
((Image)pageActors.get(act)).setColor(Color.valueOf(cname)); // 直接改变颜色
// Neither init nor refreshPage resets the counter, so the rotation carries across pages.
colorIndex++;
}
}
return tm;
    }

    private int colorIndex = 0; // 颜色轮换计数
    /**
     * Holds twenty actors: entries 0-9 are bright stars and 10-19 dark ones, so entries i and i+10
     * share one slot.
     */
    private List smallStars = new ArrayList(); // 小的星星
    /**
     * Per-page item textures; refreshPage and hide() dispose them.
     */
    private List starTextures = new ArrayList(); // 本页演员纹理，销毁时候用
    /**
     * Builds everything for this screen. It runs on both show() and resume(), so each call makes
     * new textures, a new font and a new stage; resume() releases the old ones first. Order
     * matters: the stage and buttons must exist before refreshPage(), which reorders them.
     */
    private void init()
    {
    	// Read anew on each init, so show() and resume() both use the app's current course.
    	book = app.currentCourse;
    	textures = new ArrayList<Texture>(); // hide() 释放后重建
    	starTextures = new ArrayList();
    	actions = new TweenManager();
        // 注册演员动画访问器 (类型: 1=坐标, 2=c坐标, 3=缩放, 4=旋转, 5=透明度, 6=颜色, 7=可见, 8=正确答案, 9=翻转)
    	helper = new ActorTweenAccessor();
        // Registration is global to the Tween engine and keyed by class, so every Image tween goes
        // through this accessor.
        Tween.registerAccessor(Image.class, helper); // 注册动作
        // 字体
        numberFont = new BitmapFont(Gdx.files.internal("fonts/number.fnt"), Gdx.files.internal("fonts/number.png"), false);
        // Linear filtering keeps the scaled page-number digits smooth.
        numberFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear); // 线形滤波
        // 声音
        this.applauseSound = Gdx.audio.newSound(Gdx.files.internal("adata/applause.ogg")); // 鼓掌声
        // Fixed 960x640 virtual stage, and all positions below use these units.
        stage = new Stage(960, 640, false); // 游戏舞台(960x640)
        // 控制按钮-前一个按钮
        Texture btnPrevTexture = new Texture(Gdx.files.internal("adata/btnprev.png")); // 纹理图象
        btnPrevTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear); // 线形滤波
        textures.add(btnPrevTexture); // 加入纹理
        prevButton = new Image(btnPrevTexture);
        prevButton.setSize(60, 80);
        prevButton.setOrigin(30, 40);
        // Alpha 0.25 leaves the arrow faint over the page.
        prevButton.setColor(1, 1, 1, 0.25F); // 透明
        prevButton.setPosition(0, 280); // 坐标
        prevButton.addListener(new PrevLevelListener(this)); // 监听
        stage.addActor(prevButton); // 加入舞台
        // 控制按钮-下一个按钮
        Texture btnNextTexture = new Texture(Gdx.files.internal("adata/btnnext.png")); // 纹理图象
        btnNextTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear); // 线形滤波
        textures.add(btnNextTexture); // 加入纹理
        nextButton = new Image(btnNextTexture);
        nextButton.setSize(60, 80);
        nextButton.setOrigin(30, 40);
        nextButton.setColor(1, 1, 1, 0.25F); // 透明
        // The arrows are 60x80 at y=280, so they are centred on the 640 height (280+40=320); x=900
        // puts this one flush with the right edge (900+60=960).
        nextButton.setPosition(900, 280); // 坐标
        nextButton.addListener(new NextLevelListener(this)); // 监听
        stage.addActor(nextButton); // 加入舞台
        // 控制按钮-第一页按钮
        Texture btnFirstTexture = new Texture(Gdx.files.internal("adata/btnfirst.png")); // 纹理图象
        btnFirstTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear); // 线形滤波
        textures.add(btnFirstTexture); // 加入纹理
        firstButton = new Image(btnFirstTexture);
        firstButton.setSize(60, 60);
        firstButton.setOrigin(30, 30);
        firstButton.setColor(1, 1, 1, 0.15F); // 透明
        // y=580 plus height 60 puts the small buttons in the top corners.
        firstButton.setPosition(0, 580); // 坐标
        firstButton.addListener(new FirstLevelListener(this)); // 监听
        stage.addActor(firstButton); // 加入舞台
        // 控制按钮-退出按钮
        Texture btnQuitTexture = new Texture(Gdx.files.internal("adata/btnquit.png")); // 纹理图象
        btnQuitTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear); // 线形滤波
        textures.add(btnQuitTexture); // 加入纹理
        quitButton = new Image(btnQuitTexture);
        quitButton.setSize(60, 60);
        quitButton.setOrigin(30, 30);
        quitButton.setColor(1, 1, 1, 0.15F); // 透明
        quitButton.setPosition(900, 580); // 坐标
        quitButton.addListener(new ExitListener(this)); // 监听
        stage.addActor(quitButton); // 加入舞台
        // 页号演员
        numberFont.setColor(1, 1, 1, 0.35F);
        pageLabel = new TextLabel(numberFont, "");
        pageLabel.setPosition(0, 32); // 坐标
        stage.addActor(pageLabel); // 加入舞台
        // 小星星(列) 10个
        Texture starTexture = new Texture(Gdx.files.internal("adata/little_star.png")); // 纹理图象
        starTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear); // 线形滤波
        textures.add(starTexture); // 加入纹理
        // init runs again on resume; without clearing, the list would grow to 40 and index i+10
        // would reach stale actors.
        smallStars.clear();
        for (int i = 0; i < 10; i ++ )
        {
        	Image smallStar = new Image(starTexture);
        	smallStar.setSize(50, 36);
        	smallStar.setOrigin(25, 18);
        	// Slot i sits at x=230+50i, so the ten slots span 230 to 780 and are centred on x=480.
        	smallStar.setPosition(i * 50 + 230, 604); // 坐标 (x, 604) 从 x=230 起
        	smallStar.setVisible(false); // 不可见
        	smallStars.add(smallStar);
        	smallStar.addListener(new LevelSelectListener(this, i)); // 监听
        	stage.addActor(smallStar); // 加入舞台
        }
        // 暗的小星星(列) 10个
        Texture starDarkTexture = new Texture(Gdx.files.internal("adata/little_star_dark.png")); // 纹理图象
        starDarkTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear); // 线形滤波
        textures.add(starDarkTexture); // 加入纹理
        for (int i = 0; i < 10; i ++ )
        {
        	Image smallStar = new Image(starDarkTexture);
        	smallStar.setSize(50, 36);
        	smallStar.setOrigin(25, 18);
        	smallStar.setPosition(i * 50 + 230, 604); // 坐标 (x, 604) 从 x=230 起
        	smallStar.setVisible(false); // 不可见
        	smallStars.add(smallStar);
        	// The dark star in slot i gets the same index as the bright one above it, but a
        	// different listener.
        	smallStar.addListener(new LevelSelectAltListener(this, i)); // 监听
        	stage.addActor(smallStar); // 加入舞台
        }
        // 大的星星
        Texture starTexture2 = new Texture(Gdx.files.internal("adata/star.png")); // 纹理图象
        starTexture2.setFilter(TextureFilter.Linear, TextureFilter.Linear); // 线形滤波
        textures.add(starTexture2); // 加入纹理
        bigStar = new Image(starTexture2);
        bigStar.setSize(250, 250);
        bigStar.setOrigin(125, 125);
        // 355+125=480 and 195+125=320, so the big star starts centred on the stage.
        bigStar.setPosition(355, 195);
        bigStar.setVisible(false); // 不可见
        stage.addActor(bigStar); // 加入

        // 星光圈
        Texture starHaloTexture = new Texture(Gdx.files.internal("adata/star_halo.png")); // 纹理图象
        starHaloTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear); // 线形滤波
        textures.add(starHaloTexture); // 加入纹理
        starHalo = new Image(starHaloTexture);
        starHalo.setSize(640, 640);
        starHalo.setOrigin(320, 320);
        // 160+320=480, so the halo is centred horizontally, like the big star.
        starHalo.setPosition(160, 0);
        starHalo.setVisible(false); // 不可见
        stage.addActor(starHalo); // 加入

        // This screen goes first, but it consumes nothing, so every event reaches the stage.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(this); // 游戏屏幕
        multiplexer.addProcessor(stage); // 游戏舞台
        Gdx.input.setInputProcessor(multiplexer);

        pageCount = book.entries.size(); // 页数
        // The saved page comes from key title+"i". An out-of-range value falls back to 0: a stored
        // 12 with 10 pages gives page 0.
        pageIndex = this.context.getSharedPreferences("belvenor", Context.MODE_PRIVATE)
        		.getInt(book.title + "i", 0); // 当前页号
        if(pageIndex < 0 || pageIndex >= pageCount)
        	pageIndex = 0; // 当前页号
        answerState = PrefsStore.loadSelectionMask(this.context, book.title, pageCount);
        answerDigits = BookReader.buildProgressString(pageCount);
        starState = this.context.getSharedPreferences("belvenor", Context.MODE_PRIVATE)
        		.getString(book.title + "s", "0000000000"); // 星标状态

        // Any exception while opening is swallowed, leaving dataFile and the descriptor unchanged.
        try { // 加入文件流
            dataFile = new RandomAccessFile(book.path, "r");
            dataFileDescriptor = dataFile.getFD();
        } catch (Exception e) {}
        
        // A background loads only when the book names one; it becomes the bottom actor in
        // refreshPage.
        if(!"".equals(book.background))
        {
     // 加载背景图
        backgroundTexture = BookReader.loadImage(app, book.background);
        if(backgroundTexture == null)
        	return;
        backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear); // 线性滤波(平滑)
        backgroundImage = new Image(backgroundTexture);
        // The image is sized to its texture's pixel size in stage units.
        backgroundImage.setSize(backgroundTexture.getWidth(), backgroundTexture.getHeight());
        backgroundImage.setPosition(0, 0);
        stage.addActor(backgroundImage);
        }
        // Runs last because it needs the book, stage, controls and restored state set above.
        refreshPage(); // 刷新页面
    }

    /**
     * 点击星标: 先跳到该星标下未答的页, 都已答过则跳到该星标下的第一页
     */
    static void gotoStarPage(LessonScreen screen, int star)
    {
        // The first pass picks the first unanswered page whose digit matches the star. Example:
        // answerDigits "0011", answerState "0010", star 1 skips page 2 (answered) and picks page
        // 3. The second pass takes the first page of the star. A star with no pages changes
        // nothing.
        for (int i = 0; i < screen.pageCount; i++)
        {
            if (Integer.parseInt("" + screen.answerDigits.charAt(i)) == star && screen.answerState.charAt(i) == '0')
            {
                screen.pageIndex = i;
                PrefsStore.saveProgress(screen.context, screen.book.title, screen.pageIndex);
                screen.refreshPage();
                return;
            }
        }
        for (int i = 0; i < screen.pageCount; i++)
        {
            if (Integer.parseInt("" + screen.answerDigits.charAt(i)) == star)
            {
                screen.pageIndex = i;
                PrefsStore.saveProgress(screen.context, screen.book.title, screen.pageIndex);
                screen.refreshPage();
                return;
            }
        }
    }

    @Override
    public final void dispose()
    {
    }

    @Override
    public final void hide()
    {
        // kill all tweens
    	if(actions != null)
        actions.killAll();
        stopMusic(); // 停止音乐

        stage.dispose();
        if(textures != null)
        {
            for(int i = 0; i < textures.size(); i ++ )
            	((Texture)textures.get(i)).dispose(); // 销毁纹理
            textures.clear(); // 清除纹理
            // Set to null because init() always builds a new list, so the old one is never reused.
            textures = null;
        }
        if(backgroundTexture != null)
        {
            backgroundTexture.dispose(); // 销毁纹理
    		backgroundTexture = null;
        }
        if(starTextures != null)
        {
            for(int i = 0; i < starTextures.size(); i ++ )
            	((Texture)starTextures.get(i)).dispose(); // 销毁纹理
            starTextures.clear(); // 清除纹理
            starTextures = null;
        }
        numberFont.dispose(); // 销毁字体
        applauseSound.dispose(); // 销毁声音
        // A null or already closed file throws here, and the catch ignores it.
        try { dataFile.close(); } catch (Exception e) {} // 关闭文件流
    }

    @Override
    public final boolean keyDown(int keycode) {return false;}
    @Override
    public final boolean keyTyped(char character) {return false;}
    @Override
    public final boolean keyUp(int keycode) {return false;}
    @Override
    public final boolean mouseMoved(int x, int y) {return false;}
    @Override
    public final void pause() {}
    @Override
    public final void render(float delta)
    {
        // update all tween
        actions.update(delta); // 动作更新

        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        stage.act(delta); // 要动的东东动起来
        stage.draw(); // 场景
    }
    @Override
    public final void resize(int width, int height) {}
    /**
     * Rebuilds the whole screen; pageIndex, answers and stars are read again from preferences.
     */
    @Override
    public final void resume() {hide(); init();}
    @Override
    public final boolean scrolled(int amount) {return false;}
    @Override
    public final void show() {init();}
    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {return false;}
    @Override
    public final boolean touchDragged(int x, int y, int pointer) {return false;}
    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {return false;}

    /**
     * Set in init from the number of book entries; it bounds pageIndex and the per-page strings.
     */
    int pageCount = 0; // 页数
    public int pageIndex = 0; // 当前页号
    /**
         * 刷新页面
         */
    final void refreshPage() {
        // 停止音乐
    	stopMusic();

        // 停止所有动作
        if (actions != null)
        	actions.killAll();

        // 清除本页演员
        for (int i = 0; i < pageActors.size(); i++)
        {
        	((Image) pageActors.get(i)).clearListeners(); // 演员消息
        	((Image) pageActors.get(i)).remove(); // 演员去除
        }
        // Actors leave the stage before their textures are disposed below.
        pageActors.clear();
        for(int i = 0; i < starTextures.size(); i ++ ) // 清除本页纹理(防内存泄露)
        	((Texture)starTextures.get(i)).dispose(); // 销毁纹理
        starTextures.clear();
        regions.clear(); // 清除纹理区域

        // 隐藏大的星星
        bigStar.setVisible(false); // 不可见
        starHalo.setVisible(false); // 星光圈不可见

        // pageIndex must be valid here, since it selects the entry name passed to loadCatalog.
        currentPage = BookReader.loadCatalog(context, app, book.path, (String)book.entries.get(pageIndex));
        // The z-order counter: the background takes 0, items follow in catalog order, and the
        // controls and stars are stacked last on top.
        int tempIndex = 0;
        pendingPieces = currentPage.pieces;
        if (backgroundImage != null)
        	backgroundImage.setZIndex(tempIndex ++); // 放到底层

        // 依次加入剩下的演员
        for(int i2 = 0; i2 < this.currentPage.items.size(); i2 ++ )
        {
            //加载关卡,设定图象
            this.currentItem = (LevelData)this.currentPage.items.get(i2);
            // Each item gets its own texture, which the next refresh or hide() disposes.
            Texture tempTexture = BookReader.loadImage(app, currentItem.texturePath);
            TextureRegion tempRegion = new TextureRegion(tempTexture);
            Image actor2 = new Image(tempRegion);
            starTextures.add(tempTexture);
            regions.add(tempRegion);
            pageActors.add(actor2); // 要动的图象
            actor2.setName(String.valueOf(i2)); // 演员的名
            actor2.setBounds(currentItem.x, currentItem.y, currentItem.width, currentItem.height);
            actor2.setOrigin(currentItem.originX, currentItem.originY);
            // Any hidden value above 0 starts the actor invisible, and a script can show it later.
            if(currentItem.hidden > 0) actor2.setVisible(false); // 不可见
            stage.addActor(actor2); // 加入舞台
            actor2.setZIndex(tempIndex ++); // 依次叠放
            // The first character of answerType picks the interaction: "1" adds a click listener,
            // "2" a drag listener, and anything else leaves the actor passive.
            if (currentItem.answerType.startsWith("1"))
            	actor2.addListener(new PieceClickListener(this)); // 监听
            else if (currentItem.answerType.startsWith("2"))
            	actor2.addListener(new PieceDragListener(this)); // 监听
        }
        
        // 给演员动作
        helper.setScreen(this);
        if ( this.currentPage.actionScript.length() > 0 )
        {
            // The page's action script has its steps separated by ';' and runs as one sequence.
            String[] pageActions = this.currentPage.actionScript.split(";");
            int oc = pageActions.length;
            Timeline tl = Timeline.createSequence(); // 线性动作
            // The whole script goes into one sequence, so steps run one after another unless a
            // parallel group wraps them.
            tl = applyActions(tl, pageActions, (oc - 1));
            tl.start(actions);
        }
        // 背景音乐
        if ( this.currentPage.musicName.length() > 0 )
        {
        	stopMusic();
        	// The page's background music is read through the book file descriptor.
        	music = Gdx.audio.newMusic(dataFileDescriptor, this.currentPage.musicName);
            music.play();
        }
        // 页号
        pageLabel.setText(pageIndex + 1 + "/" + pageCount); // 第 m/n 页
        // 顶层
        pageLabel.setZIndex(tempIndex ++);
        firstButton.setZIndex(tempIndex ++);
        quitButton.setZIndex(tempIndex ++);
        prevButton.setZIndex(tempIndex ++);
        nextButton.setZIndex(tempIndex ++);
        starHalo.setZIndex(tempIndex ++);
        bigStar.setZIndex(tempIndex ++);
        for (int i2 = 0; i2 < smallStars.size(); i2 ++ )// 小星星列
        	((Image)smallStars.get(i2)).setZIndex(tempIndex ++); // 顶层
        // 刷新星标状态
        updateStarStates();
    }

    /**
     * At most one clip plays at a time, because every new one is loaded only after stopMusic().
     */
    Music music;

    /**
     * Stops, disposes and nulls the clip, so repeated calls do nothing.
     */
    final void stopMusic()
    {
    	if (music != null)
    	{
    		if(music.isPlaying()) // 正在播放则先停止
    			music.stop();
    		music.dispose();
    		music = null;
    	}
    }

    /**
         * 更新星标状态
         */
    final void updateStarStates() {
        // 设定小星星状态
        for (int i = 0; i < 10; i++) {
            // Exactly one star of each pair is visible: bright entry i when the star is lit,
            // otherwise dark entry i+10.
            if (starState.charAt(i) == '1') {
                ((Image)this.smallStars.get(i)).setVisible(true); // 亮的可见
                ((Image)this.smallStars.get(i + 10)).setVisible(false); // 暗的不可见
            }
            else
            {
                ((Image)this.smallStars.get(i)).setVisible(false); // 亮的不可见
                ((Image)this.smallStars.get(i + 10)).setVisible(true); // 暗的可见
            }
        }

        // 当前页对应的星标做提示动画
        int starIndex = Integer.parseInt("" + this.answerDigits.charAt(this.pageIndex)); // 该页对应的星标编号

        // The pulse from ActorActions goes on whichever actor of the pair is visible.
        if (this.starState.charAt(starIndex) == '1') // 如果已经是对的
        {
            Timeline tl = Timeline.createParallel();
            tl.push(ActorActions.pulseAction((Actor)smallStars.get(starIndex)));
            tl.start(actions);
        }
        else
        {
            Timeline tl = Timeline.createParallel();
            tl.push(ActorActions.pulseAction((Actor)smallStars.get(starIndex + 10)));
            tl.start(actions);
        }
    }

    /**
     * 播放当前演员的声音
     */
    static void playItemMusic(LessonScreen screen)
    {
        // Any clip still playing is replaced.
        screen.stopMusic();
        // Replaces any playing sound. MusicCompletionListener runs when this clip ends.
        screen.music = Gdx.audio.newMusic(screen.dataFileDescriptor, screen.currentItem.musicName);
        screen.music.setOnCompletionListener(new MusicCompletionListener(screen));
        screen.music.play();
    }

    /**
     * 执行当前演员的动作脚本
     */
    static void playItemActions(LessonScreen screen)
    {
        // Steps are ';'-separated; an empty script gives one empty entry, which matches no
        // command.
        String[] itemActions = screen.currentItem.actionScript.split(";");
        int oc = itemActions.length;
        Timeline tl = screen.applyActions(Timeline.createSequence(), itemActions, oc - 1);
        // MoveDoneCallback runs once the item's script has finished.
        tl.setCallback(new MoveDoneCallback(screen));
        tl.start(screen.actions);
    }

    /**
     * 答对本页: 保存答题状态, 该星标的页都答对后点亮星标, 并播放大星星动画和掌声
     */
    static void rewardStar(LessonScreen screen)
    {
        String state = screen.answerState;
        int page = screen.pageIndex;
        // Marks this page as answered: state "0000" with page 2 becomes "0010".
        screen.answerState = state.substring(0, page) + '1' + state.substring(page + 1);
        SharedPreferences.Editor editor = screen.context.getSharedPreferences("belvenor", Context.MODE_PRIVATE).edit();
        // commit() writes synchronously, so the answer is stored before the animation starts.
        editor.putString(screen.book.title + "p", screen.answerState);
        editor.commit();
        int starIndex = Integer.parseInt("" + screen.answerDigits.charAt(screen.pageIndex)); // 该页对应的星标编号
        // The star lights only when BookReader.isStarFinished reports that all of its pages are
        // done, and the new star string is saved under title+"s".
        if (BookReader.isStarFinished(screen.answerState, screen.answerDigits, screen.pageCount, screen.pageIndex))
        {
            String stars = screen.starState;
            screen.starState = stars.substring(0, starIndex) + '1' + stars.substring(starIndex + 1);
            SharedPreferences.Editor starEditor = screen.context.getSharedPreferences("belvenor", Context.MODE_PRIVATE).edit();
            starEditor.putString(screen.book.title + "s", screen.starState);
            starEditor.commit();
        }
        Image halo = screen.starHalo;
        Image star = screen.bigStar;
        Timeline tl = Timeline.createParallel();
        // The sequence first resets the star and halo (opaque, scale 0, centred at 480,320,
        // visible) so a replay starts the same. Next it grows them together, turns the halo more,
        // and then shrinks the star into the star bar. RetryCallback runs after the whole
        // sequence.
        tl.push(Timeline.createSequence()
                .push(Tween.set(star, 5).target(1.0F))
                .push(Tween.set(star, 3).target(0.0F, 0.0F))
                .push(Tween.set(star, 2).target(480.0F, 320.0F))
                .push(Tween.set(star, 7).target(1.0F))
                .push(Tween.set(halo, 5).target(1.0F))
                .push(Tween.set(halo, 3).target(0.0F, 0.0F))
                .push(Tween.set(halo, 2).target(480.0F, 320.0F))
                .push(Tween.set(halo, 7).target(1.0F))
                .beginParallel()
                .push(Tween.to(halo, 4, 1.5F).target(30.0F).ease(Sine.INOUT))
                .push(Tween.to(halo, 3, 1.5F).target(1.0F, 1.0F).ease(Sine.INOUT))
                .push(Tween.to(star, 3, 1.5F).target(1.0F, 1.0F).ease(Sine.INOUT))
                .end()
                .push(Tween.to(halo, 4, 1.5F).target(60.0F).ease(Sine.INOUT))
                .beginParallel()
                .push(Tween.to(halo, 5, 0.7F).target(0.0F).ease(Sine.INOUT))
                .push(Tween.to(star, 3, 1.0F).target(0.12F, 0.12F).ease(Sine.INOUT))
                .push(Tween.to(star, 2, 1.0F).target(starIndex * 50 + 230 + 25, 622.0F).ease(Sine.INOUT)) // 飞到对应的小星星
                .end()
                .push(Tween.set(star, 7).target(0.0F)))
                .setCallback(new RetryCallback(screen))
                .start(screen.actions);
        // Applause starts at full volume at the same time as the animation.
        screen.applauseSound.play(1.0F);
    }

    /**
     * 执行当前演员的翻页/退出命令
     */
    static void runItemCommand(LessonScreen screen)
    {
        // Commands match by prefix. "gotopage,3" goes to page 3, and a page outside the book is
        // ignored.
        if (screen.currentItem.command.startsWith("gotopage"))
        {
            int page = BookReader.parseIntSafe(screen.currentItem.command.split(",")[1]);
            if (page >= 0 && page < screen.book.entries.size())
            {
                screen.pageIndex = page;
                screen.refreshPage();
            }
        }
        else if (screen.currentItem.command.startsWith("gotofirstpage"))
        {
            screen.pageIndex = 0;
            screen.refreshPage();
        }
        else if (screen.currentItem.command.startsWith("gotolastpage"))
        {
            // Jumps to the final entry of the book.
            screen.pageIndex = screen.book.entries.size() - 1;
            screen.refreshPage();
        }
        else if (screen.currentItem.command.startsWith("gotoprevpage") && screen.pageIndex > 0)
        {
            screen.pageIndex--;
            screen.refreshPage();
        }
        // One chain: refreshPage sets a new currentItem, so only the command read first runs.
        else if (screen.currentItem.command.startsWith("gotonextpage"))
        {
            // On the last page the command is ignored.
            if (screen.pageIndex + 1 < screen.book.entries.size())
            {
                screen.pageIndex++;
                screen.refreshPage();
            }
        }
        else if (screen.currentItem.command.startsWith("exit"))
        {
            // Ends the hosting activity, which leaves the book.
            screen.activity.finish();
        }
    }
}
