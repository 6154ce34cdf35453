/*
 * Holds a tile map loaded from data/map.pak in static state and draws it with a scrolling camera.
 * loadMap fills per-layer, column-major tile bytes plus name and property tables, and loadMapDat
 * passes the names to Tools.createImage; createMap runs free, createMapBuff and loadMapDat in that
 * order. The camera's top-left corner (setOffX, setOffY) is set by adjustScreen or eased by
 * moveScreen, then clamped to the map's pixel size. paint uses the camera to place parallax image
 * layers through Tools, and drawTile queues the visible tiles. drawMapBuffer instead keeps an
 * off-screen bitmap that wraps like a ring and redraws only the tile rows and columns that newly
 * scrolled into view.
 */
package com.tc.rsdxn2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.IOException;

public final class Map
{
    /**
     * Map size in tiles; loadMap sets it from each layer header, so the last layer read wins.
     */
    static  int mapSize_width, mapSize_height;
    /**
     * One byte array per layer, column-major; each byte packs a transform in its top two bits and
     * an image index in its low six, and -1 means no tile.
     */
    static byte[][] mData;
    /**
     * Pixel shift added to every tile position in drawTile; createMap resets it to 0.
     */
    static int offsetX, offsetY;
    /**
     * Sets the camera's top-left corner directly, with no clamping.
     */
    public static void setOff(int x0, int y0) {setOffX = x0; setOffY = y0;}    
    /**
     * Number of layers read from the map file; drawing loops run l from 0 to layer - 1.
     */
    static  int layer;
    /**
     * One short per name in mName, for the same layer and position.
     */
    static short[][] mProperties;
    static String[][] mName;
    static  byte tileWidth, tileHeight;
    /**
     * Map size in pixels. It is 840x480 until loadMap recomputes it as tiles times tile size.
     */
    static int mapW = 840, mapH = 480;
    /**
     * Camera top-left in map pixels, clamped by adjustScreen and moveScreen.
     */
    static int setOffX, setOffY;
    /**
     * 坐标 除以tile 得到的余数 称为块内偏移（像素）
     * 整坐标 除以tile 得到的商 可以算出 数组的索引
     * */
   
    public static byte inMapData(int x, int y, int l){

    	// Tile data is stored column-major: index = column * mapSize_height + row. With 48-pixel
    	// tiles and mapSize_height 10, pixel (100, 60) gives column 2, row 1, index 21.
    	int index = (x / tileWidth) * mapSize_height + y / tileHeight;
    	// Out-of-range coordinates return -1, the same value used for an empty tile, so callers
    	// cannot tell the two apart. A row below the last one is out of range too, though its
    	// index would fall inside the next column.
    	if (index < 0 || index >= mData[l].length || y / tileHeight >= mapSize_height) 
    	{	
    		return -1;
    	}   	
    	return mData[l][index];
    }
    /**
     * Marks the tile under a pixel as empty. The index is not range-checked, so callers must pass
     * a position inside layer l.
     */
    public static void setMapData(int x, int y, int l){
    	int index = (x / tileWidth) * mapSize_height + y / tileHeight;	
    	 mData[l][index] = -1;
    }

    /**
     * Centre of the tile holding x: with 48-pixel tiles, x = 100 gives 2 * 48 + 24 = 120.
     */
    static int getFullTileX(int x)
    {
        return x / tileWidth * tileWidth + tileWidth / 2;
    }
    static int getFullTileY(int y)
    {
        return y / tileHeight * tileHeight + tileHeight / 2;
    }
    
    
    /**
     * Maps 0, 1 and 2 to 100, 1000 and 2000; any other value gives 8000.
     */
    public static short getLayer(int x) {
	      switch (x)
	      {
	      case 0: return 100;
	      case 1: return 1000;
	      case 2: return 2000;
	      }
	      return 8000;
    }
    /**
     * Reports every position as passable; x and y are ignored.
     */
    public boolean canRun(int x, int y){
    	return true;
    }
   
    
    
    
    /**
     * Reads a byte as unsigned, so -56 becomes 200. Header sizes up to 255 stay positive this way.
     */
    static int bToi(byte x)
    {
        if (x < 0) return x+256;
        else return x;
    }
    /**
     * Returns bit 6 of x: the shift left by 1 and right by 7 moves it to bit 0, and the mask drops
     * the rest.
     */
    public static int get2nd(int x){return (x << 1 >> 7) & 0x0001;}
    public static int getIndex(int x){return (x & 0x3f);}
    public static int getLow(int x){return (x) & 0x3f;}
    /**
     * Top two bits of a tile byte, 0 to 3, used as the image transform when drawing.
     */
    public static int getTrans(int x){
    	return   (x >>6) & 0x03;
    	
    }
    /**
     * For an empty or out-of-range tile, inMapData gives -1 and the low six bits make that 63.
     */
    public  int getIndex(int x, int y, int l)
    {
        return (getIndex(inMapData(x, y, l)));
    }
    static final byte SS_STOP = 0;
    static final byte SS_MOVE = 1;
    static byte sceneState;
 
    /**
     * Largest step in pixels that moveScreen moves the camera on each axis per call.
     */
    public static byte SCREEN_MOVE = 30;
    static int screenWidth, screenHeight;
    static boolean isMoveScreen;
    /**
     * Screen position the camera keeps the player at: half the width across, and 20 pixels below
     * half the height.
     */
    int adjustX, adjustY;
    
    /**
     * Off-screen tile image used as a ring buffer by drawMapBuffer; isBufferNull forces a full
     * redraw on its next call.
     */
    Bitmap mapBuffer;
    boolean isBufferNull;
    int bufferWidth, bufferHeight;
    /**
     * Tile range already drawn into mapBuffer, compared against each frame's range to find the new
     * columns and rows.
     */
    int lastStartX, lastStartY, lastEndX, lastEndY;
    Canvas bufferG;

    
    public Map(int w, int h)
    {
        screenWidth = w;
        screenHeight = h;
        adjustX = screenWidth / 2;
        adjustY = screenHeight / 2+20;
        setOff(0,0);
    }
    /**
     * Drops the buffer and all static map arrays, so drawing before the next load would fail on
     * null arrays.
     */
    public void free()
    {
        mapBuffer   = null;
        mData       = null;
        mProperties = null;
        mName       = null;
        System.gc();
    }
    public void createMap(String filename, String brushFile) throws IOException
    {
        free();
        createMapBuff();
        loadMapDat(filename);
        offsetX = offsetY = 0;
    }
    /**
     * Sizes the buffer one tile larger than the tiles that cover the screen. A 800-pixel screen
     * needs 17 tiles of 48, so 18 * 48 = 864. Tile size is fixed at 48 here, before loadMap reads
     * it from the file.
     */
    void createMapBuff()
    {
        isBufferNull = true;
        if (mapBuffer == null)
        {
            tileWidth = 48;
            tileHeight = 48;
            bufferWidth = ((screenWidth + tileWidth - 1) / tileWidth + 1) * tileWidth;
            bufferHeight = ((screenHeight + tileHeight - 1) / tileHeight + 1) * tileHeight;
            mapBuffer = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.RGB_565);	
            bufferG = new Canvas(mapBuffer);
        }
    }

    /**
     * Undoes the save in setClip; each setClip must be paired with one restoreClip.
     */
    public static void restoreClip(Canvas g)
    {
    	g.restore();
    }
    public static void setClip(Canvas g, int x, int y, int w, int h)
    {    
    	g.save();
        g.clipRect(x, y, x+w, y+h);

    }
    /**
     * Queues black bars on the foreground layer where the screen is larger than the map. A
     * 960-wide screen over an 840-wide map gets 60-pixel bars at left and right.
     */
    private void drawBlackSide()
    {
        int sideW = (screenWidth - mapW) / 2;
        int sideH = (screenHeight - mapH) / 2;
        if (sideW > 0)
        {
            Tools.addRect(setOffX, setOffY, sideW, screenHeight, true, (byte)0, 0xff000000, Data.L_FG);
            Tools.addRect(setOffX + mapW + sideW, setOffY, sideW, screenHeight, true, (byte)0, 0xff000000, Data.L_FG);
        }
        if (sideH > 0)
        {
            Tools.addRect(setOffX, setOffY, screenWidth, sideH, true, (byte)0, 0xff000000, Data.L_FG);
            Tools.addRect(setOffX, setOffY + mapH + sideH, screenWidth, sideH, true, (byte)0, 0xff000000, Data.L_FG);
        }
    }
    /**
     * Puts the player at (adjustX, adjustY) on screen, then clamps to 0..mapW - screenWidth. With
     * mapW 840 and screen 800, player x 700 gives 300, clamped to 40. If the map is narrower than
     * the screen, the offset is negative and centres the map.
     */
    public void adjustScreen(int playerX, int playerY)
    {
        setOffX = (short)(playerX - adjustX);
        setOffX = (short)Math.max(setOffX, 0);
        if (mapW >= screenWidth)
            setOffX = (short)Math.min(setOffX, mapW - screenWidth);
        else setOffX = (mapW - screenWidth) / 2;

        setOffY = (short)(playerY - adjustY);
        setOffY = (short)Math.max(setOffY, 0);
        if (mapH >= screenHeight)
            setOffY = (short)Math.min(setOffY, mapH - screenHeight);
        else setOffY = (mapH - screenHeight) / 2;
    }

    public void moveScreen(int playerX, int playerY)
    {
        // The camera moves at most SCREEN_MOVE pixels per call toward the player, then snaps to the
        // player once within range. After that the result is clamped the same way as in
        // adjustScreen.
        if (Math.abs(playerX - setOffX - adjustX) > SCREEN_MOVE)
        {
            if (playerX - setOffX - adjustX >= SCREEN_MOVE)
                setOffX += SCREEN_MOVE;
            else
                setOffX -= SCREEN_MOVE;
        }
        else
            setOffX = (short)(playerX - adjustX);
        setOffX = (short)Math.max(setOffX, 0);
        if (mapW >= screenWidth)
            setOffX = (short)Math.min(setOffX, mapW - screenWidth);
        else setOffX = (mapW - screenWidth) / 2;

        if (Math.abs(playerY - setOffY - adjustY) > SCREEN_MOVE)
        {
            if (playerY - setOffY - adjustY >= SCREEN_MOVE)
                setOffY += SCREEN_MOVE;
            else
                setOffY -= SCREEN_MOVE;
        }
        else
            setOffY = (short)(playerY - adjustY);
        setOffY = (short)Math.max(setOffY, 0);
        if (mapH >= screenHeight)
            setOffY = (short)Math.min(setOffY, mapH - screenHeight);
        else setOffY = (mapH - screenHeight) / 2;
    }
    /**
     * Maps a non-empty tile byte to 0 and an empty one (-1) to -1, for the switch in drawTile.
     */
    private int repaint(int index, int layer)
    {
        return index != -1 ? 0 : -1;
    }
    /**
     * Scales d by how far the camera has scrolled. With mapW 840, screen 800, setOffX 20 and d
     * -307, it gives 20 * -307 / 40 = -153, truncated toward zero. It returns 0 when the map and
     * screen widths match, which avoids dividing by zero.
     */
    int calMoveDis(int d)
    {
        return ((mapW - screenWidth) != 0 ? setOffX * d / (mapW - screenWidth) : 0);
    }
    int calMoveDisY(int d)
    {
        return ((mapH - screenHeight) != 0 ? setOffY * d / (mapH - screenHeight) : 0);
    }
    public void drawMapBG(Canvas g, Paint brush)
    {
        brush.setColor(0);
        g.drawRect(0.0f, 0.0f, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, brush);
    }
    /**
     * Queues outlined rectangles on every other column and row, stepping by twice the cell size.
     * With mapW 840 and cellW 48, cols is 18, so 10 columns are drawn.
     */
    public void drawMapGrid(int cellW, int cellH, int color, boolean blink)
    {
        // when blinking, the grid is skipped on even frames
        if (blink && GCanvas.gameTime % 2 == 0)
            return;
        int cols = mapW / cellW + 1;
        int rows = mapH / cellH + 1;
        for (int i = 0; i < cols / 2 + 1; i++)
            Tools.addRect(i * cellW * 2 + 0, 0, cellW, mapH, false, (byte)0, color, 100);
        for (int i = 0; i < rows / 2 + 1; i++)
            Tools.addRect(0, i * cellH * 2 + 0, mapW, cellH, false, (byte)0, color, 100);
    }
    /**
     * Rank 10 matches the first test and uses D_MAP. Layers four and two go on the background and
     * layer one on the foreground, queued in that order.
     */
    public void paint(Canvas g, Paint brush, int x)
    {
        int  layerGroup=0;
        if(Engine.gameRank>=1&&Engine.gameRank<=10){
        	layerGroup=Tools.D_MAP;
        }
        else if(Engine.gameRank>=10&&Engine.gameRank<=20){      	
        	layerGroup=Tools.D_MAP2;
        }
        else{
        	layerGroup=Tools.D_MAP3;
        }
        drawLayerFour(Data.L_BG, layerGroup);
        drawLayerTwo(Data.L_BG, layerGroup);
        drawLayerOne(Data.L_FG, layerGroup);
    }
    void drawLayerFour(int layer, int layerGroup)
    {

                    {
                        int imgW = Tools.getImage(layerGroup, 0).getWidth();
                        // dis runs from 0 to -307 as the camera scrolls right, so these images
                        // shift right by up to 307 pixels and appear to move slower than the map.
                        int dis = calMoveDis(-307);
                        if (imgW == GCanvas.SCREEN_WIDTH)
                            Tools.addImage(layerGroup, 0, 0 - dis, 0, (byte)0, (byte)0, layer);
                        else
                        {
                            // Tiles image 0 across the screen width at a 159-pixel step when it is
                            // not exactly screen-wide.
                            int count = GCanvas.SCREEN_WIDTH / imgW + 1;
                            for (int i = 0; i < count; i++)
                                Tools.addImage(layerGroup, 0, i * 159 - dis, 0, (byte)0, (byte)0, layer);
                        }
                        Tools.addImage(layerGroup, 6, 0 - dis, 35, (byte)0, (byte)0, layer);
                        Tools.addImage(layerGroup, 6, 190-dis, 13, 1, 0.8f, 0.8f, (byte)0, (byte)0, layer,null);
                        Tools.addImage(layerGroup, 6, 530 - dis, 17, (byte)0, (byte)0, layer);
                        Tools.addImage(layerGroup,5,338-dis,61,(byte)0,(byte)0,layer);
                    }
     }
    void drawLayerTwo(int layer, int layerGroup)
    {

                    {
                        // Bottom-aligns image 1 at mapH + 80 with no vertical scroll, rising to
                        // mapH at full scroll. The same offsets go to Animal.addX2 and addY2 so
                        // animals drawn there follow this layer.
                        int imgH = Tools.getImage(layerGroup, 1).getHeight();
                        int dis = calMoveDisY(80);
                        int dis1 = calMoveDis(-80);
                        Animal.addY2 = 80 - dis;
                        Animal.addX2 = -dis1;
                        Tools.addImage(layerGroup, 1, 0 - dis1, 80 - dis + (mapH - imgH), (byte)0, (byte)0, layer);
                    }
        }
    void drawLayerOne(int layer, int layerGroup)
    {

	// Front layer: moves left by up to 80 pixels across the full scroll, and hands the shift to
	// Animal.addX0.
	int dis = calMoveDis(80);
    Animal.addX0 = -dis;
    if(layerGroup==Tools.D_MAP){
    Tools.addImage(layerGroup, 3, 0, 0, (byte)0, (byte)0, layer);
    Tools.addImage(layerGroup, 4, mapW, 0, Tools.RIGHT_TOP, (byte)0, layer);
                	  }
    else if(layerGroup==Tools.D_MAP2){
    	   		  	  }
    else if(layerGroup==Tools.D_MAP3){
    	Tools.addImage(layerGroup, 3, 0, mapH-123, Tools.LEFT_BOTTOM, (byte)0, layer);
    	Tools.addImage(layerGroup, 4, mapW, mapH-123, Tools.RIGHT_BOTTOM, (byte)0, layer);
	  }
    Tools.addImage(layerGroup, 2, -dis, mapH, Tools.LEFT_BOTTOM, (byte)0, layer);
    }
   

    public void drawTile()
    {
        Engine.drawColorScreenBG(0xff000000,100);
        // Index of the tile under the camera's top-left, in the same column-major order as mData.
        int index = (setOffX / tileWidth) * mapSize_height + (setOffY / tileHeight);
        // Two extra columns and rows cover tiles that are only partly on screen.
        int xUp = screenWidth / tileWidth + 2;
        int yUp = screenHeight / tileHeight + 2;

        for (int i = 0; i < xUp; i++)
        {
            int iEnd = index + i * mapSize_height + yUp;
            for (int j = index + i * mapSize_height; j < iEnd; j++)
            {
                // Indexes past either end of the layer are skipped, so drawing near the map's
                // edges stays in range.
                if (j < mData[0].length && j >= 0)
                {
                    // drawX uses tileHeight and drawY uses tileWidth. This only matters when the
                    // tiles are not square.
                    int drawX = offsetX + j / mapSize_height * tileHeight;
                    int drawY = offsetY + j % mapSize_height * tileWidth;
                    // Queues every layer's image for this tile. Empty bytes are passed over
                    // through repaint, and the top two bits choose the transform.
                    for (int l = 0; l < layer; l++)
                    {
                        int lowData = getLow(mData[l][j]);
                        switch(repaint(mData[l][j], l))
                        {
                        case 0:
                            Tools.addImage(Tools.mapGroup + l, lowData, drawX, drawY, 0, 0, tileWidth, tileHeight, (byte)0, (byte)(getTrans(mData[l][j])), 100);
                            break;
                        case -1:
                            break;
                        }
                          
                    }
                }

            }
        }
    }
    public void drawMapFG()
    {
    }
    /**
     * Clips to the destination rectangle and draws the whole buffer shifted so that (srcX, srcY)
     * lands on (destX, destY).
     */
    void drawBuffer(Canvas g, int srcX, int srcY, int w, int h, int destX, int destY)
    {
        if (mapBuffer != null)
        {
            setClip(g, destX, destY, w, h);
            g.drawBitmap(mapBuffer, destX - srcX, destY - srcY, null);
            restoreClip(g);
        }
        else
        {
            setClip(g, 0, destY, screenWidth, screenHeight);
            restoreClip(g);
        }
    }
    void drawMapBuffer(Canvas g, Paint brush, int x, int y)
    {
        // Tile ranges cover the screen rounded up, so a partly visible last tile is included.
        int startTileX = x / tileWidth;
        int endTileX = startTileX + (screenWidth + tileWidth - 1) / tileWidth;
        int startTileY = y / tileHeight;
        int endTileY = startTileY + (screenHeight + tileHeight - 1) / tileHeight;
        // The first call after createMapBuff draws the whole visible range before any incremental
        // update.
        if (isBufferNull)
        {
            isBufferNull = false;
            updateBuffer(bufferG, brush, startTileX, startTileY, endTileX, endTileY);
            lastStartX = startTileX;
            lastStartY = startTileY;
            lastEndX = endTileX;
            lastEndY = endTileY;
        }
        // only the tile columns / rows that scrolled into view are redrawn
        if (lastStartX != startTileX)
        {
            int from, to;
            if (lastStartX < startTileX)
            {
                // When scrolling right, only the new columns past the previous end are drawn. After
                // a jump of more than a screen width every visible column is new.
                from = Math.max(lastEndX + 1, startTileX);
                to = endTileX;
            }
            else
            {
                // When scrolling left, only the columns before the old start are new.
                from = startTileX;
                to = Math.min(lastStartX - 1, endTileX);
            }
            updateBuffer(bufferG, brush, from, startTileY, to, endTileY);
            lastStartX = startTileX;
            lastEndX = endTileX;
        }
        if (lastStartY != startTileY)
        {
            int from, to;
            if (lastStartY < startTileY)
            {
                from = Math.max(lastEndY + 1, startTileY);
                to = endTileY;
            }
            else
            {
                from = startTileY;
                to = Math.min(lastStartY - 1, endTileY);
            }
            // New rows are drawn across the full current column range, so corner tiles that are
            // new on both axes are covered too.
            updateBuffer(bufferG, brush, startTileX, from, endTileX, to);
            lastStartY = startTileY;
            lastEndY = endTileY;
        }
        // the buffer wraps around, so the visible area may be split into up to four parts
        int srcX = x % bufferWidth;
        int srcY = y % bufferHeight;
        int endX = (screenWidth + x) % bufferWidth;
        int endY = (screenHeight + y) % bufferHeight;
        if (endX > srcX)
        {
            if (endY > srcY)
                drawBuffer(g, srcX, srcY, screenWidth, screenHeight, 0, 0);
            else
            {
                drawBuffer(g, srcX, srcY, screenWidth, screenHeight - endY, 0, 0);
                drawBuffer(g, srcX, 0, screenWidth, endY, 0, screenHeight - endY);
            }
        }
        else if (endY > srcY)
        {
            drawBuffer(g, srcX, srcY, screenWidth - endX, screenHeight, 0, 0);
            drawBuffer(g, 0, srcY, endX, screenHeight, screenWidth - endX, 0);
        }
        else
        {
            drawBuffer(g, srcX, srcY, screenWidth - endX, screenHeight - endY, 0, 0);
            drawBuffer(g, srcX, 0, screenWidth - endX, endY, 0, screenHeight - endY);
            drawBuffer(g, 0, srcY, endX, screenHeight - endY, screenWidth - endX, 0);
            drawBuffer(g, 0, 0, endX, endY, screenWidth - endX, screenHeight - endY);
        }
    }
    void updateBuffer(Canvas g, Paint brush, int startTileX, int startTileY, int endTileX, int endTileY)
    {
        // Tile positions wrap modulo the buffer size, so tile column 18 of an 864-wide buffer is
        // drawn at x 0 again.
        int drawY = startTileY * tileHeight % bufferHeight;
        for (int y = startTileY; y <= endTileY; y++)
        {
            int drawX = startTileX * tileWidth % bufferWidth;
            for (int x = startTileX; x <= endTileX; x++)
            {
                for (int l = 0; l < layer; l++)
                {
                    // inMapData takes pixels, so tile coordinates are scaled back by the tile
                    // size. Rows or columns outside the map read as -1.
                    byte data = inMapData(x * tileWidth, y * tileHeight, l);
                    int lowData = getIndex(data);
                    int transData = getTrans(data);
                    if (data != -1)
                    {
                        setClip(g, drawX, drawY, tileWidth, tileHeight);
                        // Image id is (mapGroup + layer) * 800 plus the tile's six-bit index,
                        // drawn with its two-bit transform.
                        Tools.drawClipImage(g, (Tools.mapGroup + l) * 800 + lowData, drawX, drawY, 0, 0, tileWidth, tileHeight, (byte)0, transData, 0, 0.0f, 0.0f, null, null, null, -1);
                        restoreClip(g);
                    }
                    else if (l == 0)
                    {
                        // An empty base-layer tile is painted black so that old content in this
                        // wrapped slot is cleared. Empty upper layers leave the layers below
                        // visible.
                        setClip(g, drawX, drawY, tileWidth, tileHeight);
                        brush.setColor(0xff000000);
                        g.drawRect(drawX, drawY, drawX + tileWidth, drawY + tileHeight, brush);
                        restoreClip(g);
                    }
                }
                drawX += tileWidth;
                if (drawX >= bufferWidth)
                    drawX -= bufferWidth;
            }
            drawY += tileHeight;
            if (drawY >= bufferHeight) drawY -= bufferHeight;
        }
    }
    /**
     * The names are read per layer in loadMap and handed to Tools.createImage afterwards, so
     * images are made only once all layers are loaded.
     */
    void loadMapDat(String mapName) throws IOException
    {
    	loadMap(mapName);
        Tools.createImage(mName);
    }
    /**
     * File layout after searchFile: an unsigned layer count, then per layer unsigned width and
     * height, signed tile width and height, width*height tile bytes, a short name count, and per
     * name a length byte, the name bytes and a short property.
     */
    public void loadMap(String filename) throws IOException
    {

        DataInputStream input = Tools.openFile("data/map.pak");
        int ind0 = Data.searchFile(input, filename);
        // Exceptions thrown by openFile or searchFile are outside this try and reach the caller.
        // Read errors inside it are logged, and the stream is closed before they are passed on.
        try {
        // If searchFile gives -1, nothing is read and the static map arrays keep their earlier
        // values, which are null after free.
        if (ind0 != -1)
        {        
            layer = bToi(input.readByte());
            mData = new byte[layer][];        
            mProperties = new short[layer][];
            mName = new String[layer][];

            for (int i = 0; i < layer; i++)
            {
                mapSize_width = bToi(input.readByte());
                mapSize_height = bToi(input.readByte());
                tileWidth = input.readByte();
                tileHeight = input.readByte();
                // Pixel size is recomputed for each layer, so the last layer's header decides mapW
                // and mapH.
                mapW = mapSize_width * tileWidth;
                mapH = mapSize_height * tileHeight;
                int dataLen = mapSize_width * mapSize_height;           
                mData[i] = new byte[dataLen];
                input.readFully(mData[i]);
                short count = input.readShort();
                mName[i] = new String[count];
                mProperties[i] = new short[count];         
                for (int j = 0; j < count; j++)
                {          	
                    int len =input.readByte();        
                    byte[] tmp = new byte[len];
                    input.readFully(tmp);

                    // Decoded with the platform's default charset.
                    mName[i][j] = new String(tmp);
                    mProperties[i][j] = input.readShort();
                    
                }
               
            }
            input.close();
        }
        else
        {
            System.out.println("/data/map.pak文件不在~~~~");
            input.close();
        }
        } catch (IOException e)
        {
        System.out.println("************* Read Map Error !!! ******************");
        input.close();
        throw e;
        }
    }
}
