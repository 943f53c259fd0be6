import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class Assets {


  private static Image posterImage = null; // изображение заставки
  private static Image logoImage = null; // изображение логотипа 


  static {
    // загружаем заставку и логотип
    try {
      // Both images load once when the class loads. If either file fails, that field stays null
      // and drawPoster/drawLogo skip drawing.
      posterImage = Image.createImage("/img/poster.png");
      logoImage = Image.createImage("/img/fmk-logo.png");
    } catch (IOException e) {
    }
  }

  // названия картинок для загрузки
  private static String[] imagePaths = {
    "/img/lev1.png",			// 00 тайлы первого уровня
    "/img/lives_font.png",		// 01 шрифт для отображения количества жизней
    "/img/pts_font.png",		// 02 шрифт для отображения количества очков
    "/img/val.png",				// 03
    "/img/flash.png",			// 04 вспышка
    "/img/smoke.png",			// 05 эффект дыма
    "/img/block2.png",			// 06 блок
    "/img/itm_02.png",			// 07 предмет
    "/img/itm_01.png",			// 08 предмет
    "/img/itm_03.png",			// 09 предмет
    "/img/itm_04.png",			// 10 предмет
    "/img/itm_05.png",			// 11 предмет
    "/img/itm_06.png",			// 12 предмет
    "/img/bg1.png",				// 13 фоновый рисунок
    "/img/jir1.png",			// 14
    "/img/jir2.png",			// 15
    "/img/saliva.png",			// 16
    "/img/blow.png",			// 17
    "/img/stars.png",			// 18 звёзды
    "/img/smoke_2.png",			// 19 дым
    "/img/turt0.png",			// 20
    "/img/turt2.png",			// 21
    "/img/turt1.png",			// 22
    "/img/block1.png",			// 23 блок
    "/img/m_font.png",			// 24
    "/img/m_cursor.png",		// 25 курсор меню
    "/img/beav1.png",			// 26
    "/img/chick1.png",			// 27
    "/img/beav2.png",			// 28
    "/img/chick2.png",			// 29
    "/img/hud0.png",			// 30 HUD игры
    "/img/hud1.png",			// 31 HUD игры
    "/img/hud2.png",			// 32 HUD игры
    "/img/soft.png",			//33
    "/img/m_font.png",			//34 шрифт для текстовых блоков
    "/img/dyatel0.png",			//35 спрайт дятла
    "/img/dyatel1.png",			//36 спрайт дятла
    "/img/dyatel2.png",			//37 спрайт дятла
    "/img/klown.png",			//38 спрайт клоуна
    "/img/shit.png",			//39 спрайт какашки
    "/img/pman2.png",			//40
    "/img/pman22.png",			//41
    "/img/pman21.png",			//42
    "/img/axe.png",				//43 топор
    "/img/cap.png",				//44 головной убор
    "/img/s_font_2.png",		//45 мелкий шрифт
    "/img/corner.png",			//46 уголок рамки панели
    "/img/border.png",			//47 край рамки панели
    "/img/button.png",			//48 картинка для кнопки
    "/img/lev2.png",			// тайлы второго уровня
    "/img/lev3.png",			// тайлы третьего уровня
    "/img/lev4.png",			// тайлы четвертого уровня
    "/img/bg2.png",				// фон второго уровня
    "/img/bg3.png",				// фон третьего уровня
    "/img/bg4.png",				// фон четвертого уровня
    "/img/platf_l1.png",		// платформа для первого уровня
    "/img/platf_l2.png",		// платформа для второго уровня
    "/img/platf_l3.png",		// платформа для третьего уровня
    "/img/platf_l4.png",		// платформа для четвертого уровня
    "/img/boss2.png",			// спрайт босса
    "/img/poo.png",				// спрайт какашки
    "/img/poo_shit.png",		//
    "/img/boss3.png",			// спрайт босса
    "/img/arrow.png",			// спрайт стрелы
    "/img/b_life.png",			// жизни босса
    "/img/arr_a.png",			// стрелка active
    "/img/arr_p.png",			// стрелка passive
    "/img/white_font.png",			// белый шрифт
  };

  private static Image[] images;  // картинки, создаваемые по имени файла
  private static BitmapFont[] fonts; // шрифты

  private static TiledLayer tileLayer; // «тайловая» сцена


  public static void loadResources() {
    // The index of each path is the index callers pass to getImage. Reordering imagePaths shifts
    // every numeric getImage call. A file that fails to load leaves a null entry in its slot.
    images = new Image[imagePaths.length];

    // создаем картинки на основе ранее определённых имён файлов
    for (int i = 0; i < imagePaths.length; ++i) {
      try {
        images[i] = Image.createImage(imagePaths[i]);
      } catch (IOException e) {
      }
    }

    // шрифт определяется графическим файлом и символами,
    //  которые найдутся на нем
    BitmapFont normalFont = new BitmapFont(getImage(34), 8, 13, 
      "0123456789абвгдеёжзийклмнопрстуфхцчшщъыьэюя.,:?!()+-", 1, 10);
    // Index 45 is the small font image. The same file is used below as the pixel source for the
    // white variant.
    BitmapFont smallFont = new BitmapFont(getImage(45), 4, 8,
            "0123456789абвгдеёжзийклмнопрстуфхцчшщъыьэюя.,?![]():+-\"$@/\\" +
            "abcdefghijklmnopqrstuvwxyz", 1, 5);

    // The white font reuses the small-font pixels with a different palette, so its glyph string
    // and sizes must match smallFont exactly.
    Image whiteImg = loadSplitImage(imagePaths[45], "/img/s_font_white_2.plte");
    BitmapFont whiteFont = new BitmapFont(whiteImg, 4, 8,
            "0123456789абвгдеёжзийклмнопрстуфхцчшщъыьэюя.,?![]():+-\"$@/\\" +
            "abcdefghijklmnopqrstuvwxyz", 1, 5);

    // Order fixes getFont indices: 0 normal, 1 small, 2 white.
    fonts = new BitmapFont[]{
              normalFont, smallFont, whiteFont
            };

    // пути к изображениям больше не потребуются
    imagePaths = null;
  }

  
  // ---- методы доступа к основным данным игры 

  public static Image getImage(int index) {

    // Before loadResources has run, getImage returns null rather than throwing. An index outside
    // the array still throws.
    if (images == null) {
      return null;
    }

    return images[index];
  }

  public static BitmapFont getFont(int index) {
    if (fonts == null) {
      return null;
    }

    return fonts[index];
  }

  /**
   * Возвращает тайловый слой 20x20, заполненный ячейками из
   * {@code Frames.cells}. Слой создаётся при первом вызове.
   * 
   * @return тайловый слой
   */
  public static TiledLayer getTileLayer() {
    if (tileLayer == null) {
      // The layer is a 20x20 grid of 16x16 tiles built from image 0 and is cached after the first
      // call. Frames.cells fills it row-major, so entry 21 goes to column 1, row 1.
      tileLayer = new TiledLayer(20, 20, Assets.getImage(0), 16, 16);
      int x = 0, y = 0;
      for (int i = 0; i < Frames.cells.length; ++i) {
        tileLayer.setCell(x, y, Frames.cells[i]);

        // Wraps to the next row after column 19. More than 400 cells would move y past the last
        // row.
        if (x == 19) {
          x = 0;
          ++y;
        } else {
          ++x;
        }
      }
    }
    return tileLayer;
  }


 // Объединяет 2 файла в один - картинку изображения и палитру цветов

  private static Image loadSplitImage(String imgName, String plteName) {

    try {
      // Считываем данные изображения (самого)
      Class cls = Midlet.instance.getClass();
      // Resources are read through the midlet's class, so Midlet.instance must already be set. Any
      // failure returns null.
      InputStream stream = cls.getResourceAsStream(imgName);
      DataInputStream imgDis = new DataInputStream(stream);

      // Считываем данные цветов (данные палитры)
      cls = Midlet.instance.getClass();
      stream = cls.getResourceAsStream(plteName);
      DataInputStream plteDis = new DataInputStream(stream);

      // смещение палитры в файле изображения
      int n = plteDis.readByte() << 24;
      // The first four bytes of the palette file form a big-endian offset; the bytes below the top
      // one are read unsigned.
      n += plteDis.readUnsignedByte() << 16;
      n += plteDis.readUnsignedByte() << 8;
      n += plteDis.readUnsignedByte();

      // Объединенный файл
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      // Everything is copied one byte at a time through a one-byte buffer.
      byte[] b = new byte[1];

      // копируем начало изображения до палитры
      for (int i = 0; i < n; i++) {
        b[0] = imgDis.readByte();
        byteStream.write(b);
      }

      // пропускаем исходную палитру и записываем новую
      imgDis.skipBytes(plteDis.available());
      while (plteDis.available() != 0) {
        b[0] = plteDis.readByte();
        byteStream.write(b);
      }

      // записываем остаток изображения
      while (imgDis.available() != 0) {
        b[0] = imgDis.readByte();
        byteStream.write(b);
      }

      imgDis.close();
      plteDis.close();

      // Создаем общий файл
      byte[] byteArray = byteStream.toByteArray();
      // The rebuilt bytes are decoded as an ordinary image file.
      Image joinedImg = Image.createImage(new ByteArrayInputStream(byteArray));
      return joinedImg;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Метод рисует белую фоновую панель на экране с рамкой из изображений
   * "/img/corner.png" (уголки) и "/img/border.png" (края).
   * @param g графикс откуда берется текущий рисовальный холст для рисования
   * используемых изображений
   * @param x координата левого угла фоновой панели
   * @param y координата верхнего угла фоновой панели
   * @param panelWidth ширина фона
   * @param panelHeight высота фона
   */
  public static void drawPanel(Graphics g, int x, int y, int panelWidth,
          int panelHeight) {
    // заполняем цветом
    int margin = 2; // отступ для закрашивания фона для последующего рисования рамки
    // определяем прямоугольник для заливки фона.
    // Его размеры меньше панели, рамка рисуется
    // поверх заполненного цветом фона
    g.setColor(0xffffff);
    // The fill is inset by 2 px on each side so the frame drawn afterward covers the edge of the
    // fill.
    g.fillRect(x + margin, y + margin,
            panelWidth - margin - margin, panelHeight - margin - margin);

    // Corner size comes from image 46 and edge size from image 47. Both images must be loaded, or
    // getWidth throws.
    Image image = null; // храним ссылку на текущее изображение

    // уголок панели
    image = Assets.getImage(46);
    // ширина фрагмента угла
    int cornerWidth = image.getWidth();
    // высота фрагмента угла
    int cornerHeight = image.getHeight();

    // элемент края фоновой панели /img/border.png
    image = Assets.getImage(47);
    // определяем ширину фрагмента части панели
    int edgeWidth = image.getWidth();
    // определяем высоту фрагмента части панели
    int edgeHeight = image.getHeight();


    // координата X текущего фрагмента горизонтального края
    int currentX = x + cornerWidth;
    // правая граница горизонтальных краёв с учётом места под уголок
    int horizontalEdge = panelWidth - cornerWidth;

    // рисуем горизонтальные края
    while (currentX + edgeWidth < x + horizontalEdge) {
      // отображаем фрагмент верхнего края
      g.drawImage(image, currentX, y, Graphics.TOP | Graphics.LEFT);
      // отображаем фрагмент нижнего края
      g.drawRegion(image, 0, 0, edgeWidth, edgeHeight, Sprite.TRANS_ROT180,
              currentX, y + panelHeight - edgeHeight,
              Graphics.TOP | Graphics.LEFT);

      // вычисляем смещение для следующего фрагмента края
      currentX += edgeWidth;
    }

    // последний фрагмент у правого угла
    currentX = x + horizontalEdge - edgeWidth;

    // отображаем фрагмент верхнего края
    g.drawImage(image, currentX, y, Graphics.TOP | Graphics.LEFT);
    // отображаем фрагмент нижнего края
    g.drawRegion(image, 0, 0, edgeWidth, edgeHeight, Sprite.TRANS_ROT180,
            currentX, y + panelHeight - edgeHeight,
            Graphics.TOP | Graphics.LEFT);


    // рисуем вертикальные края
    int currentY = y + cornerHeight;

    // нижняя граница вертикальных краёв с учётом места под уголок
    int verticalEdge = panelHeight - cornerHeight;

    // Stops before the final piece would cross into the bottom corner. The last piece is then
    // placed flush against the corner, possibly overlapping the previous piece.
    // Turned a quarter, an edge piece is edgeHeight wide and edgeWidth tall.
    while (currentY + edgeWidth < y + verticalEdge) {
      // отображаем фрагмент левого края
      g.drawRegion(image, 0, 0, edgeWidth, edgeHeight, Sprite.TRANS_ROT270,
              x, currentY, Graphics.TOP | Graphics.LEFT);
      // отображаем фрагмент правого края
      g.drawRegion(image, 0, 0, edgeWidth, edgeHeight, Sprite.TRANS_ROT90,
              x + panelWidth - edgeHeight, currentY,
              Graphics.TOP | Graphics.LEFT);

      currentY += edgeWidth;
    }

    // последний фрагмент у нижних углов
    currentY = y + verticalEdge - edgeWidth;

    // отображаем фрагмент левого края
    g.drawRegion(image, 0, 0, edgeWidth, edgeHeight, Sprite.TRANS_ROT270,
            x, currentY, Graphics.TOP | Graphics.LEFT);
    // отображаем фрагмент правого края
    g.drawRegion(image, 0, 0, edgeWidth, edgeHeight, Sprite.TRANS_ROT90,
            x + panelWidth - edgeHeight, currentY,
            Graphics.TOP | Graphics.LEFT);

    // рисуем углы поверх краёв
    // верхний левый угол -- изображение без трансформации
    image = Assets.getImage(46);
    // Corners are drawn last so they cover the ends of the edge pieces.
    g.drawRegion(image, 0, 0, cornerWidth, cornerHeight, Sprite.TRANS_NONE, x, y,
            Graphics.TOP | Graphics.LEFT);
    // верхний правый угол -- поворот на 90 градусов
    g.drawRegion(image, 0, 0, cornerWidth, cornerHeight, Sprite.TRANS_ROT90,
            x + panelWidth - cornerWidth, y, Graphics.TOP | Graphics.LEFT);

    // нижний правый угол
    g.drawRegion(image, 0, 0, cornerWidth, cornerHeight,
            Sprite.TRANS_ROT180, x + panelWidth - cornerWidth,
            y + panelHeight - cornerHeight, Graphics.TOP | Graphics.LEFT);
    // нижний левый угол
    g.drawRegion(image, 0, 0, cornerWidth, cornerHeight,
            Sprite.TRANS_ROT270, x, y + panelHeight - cornerHeight,
            Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Рисует текст мелким шрифтом с переносом по ширине поля.
   * 
   * @param g холст для рисования
   * @param label текст, который требуется отобразить
   * @param width ширина поля, в которое будет вписываться текст
   * @param x координата X начальной точки для поля, в которым отображается текст
   * @param y координата Y верхнего края поля
   */
  public static void drawLabel(Graphics g, String label, int x, int y, int width) {
    // используем мелкий шрифт, второй в массиве fonts
    BitmapFont smallFont = getFont(1);

    // The text starts 5 px plus one character height below y and is confined to width minus 8.
    int margin = 4; // поля слева и справа

    // вычисляем координату Y строки текста с учётом высоты шрифта
    int softLabelY = y + 5 + smallFont.getCharHeight();

    // вычисляем доступную ширину для текста
    int availableWidth = width - margin - margin;

    // отображаем текст
    smallFont.drawWrapped(g, label, x + margin, softLabelY,
            0, availableWidth, 0);
  }

  /**
   * Рисует надпись о загрузке по центру экрана на чёрном фоне.
   * @param g
   */
  public static void drawLoadingScreen(Graphics g) {
    // The clip size stands in for the screen size, so the clip must cover the whole screen for the
    // text to be centred.
    int sw = g.getClipWidth();
    int sh = g.getClipHeight();

    // рисуем черную заливку всего экрана
    g.setColor(0x00000000);
    g.fillRect(0, 0, sw, sh);

    int centerX = sw / 2;
    int centerY = sh / 2;

    // белый шрифт находится в 3 элементе
    BitmapFont first = getFont(2);

    // отображаем надпись 
    first.drawAligned(g, "загрузка...", centerX, centerY, 
            Graphics.HCENTER, false, 0);

  }


  /**
   * Does nothing once releasePosters has run or if the poster failed to load.
   */
  public static void drawPoster(Graphics g) {
    if (posterImage != null) {
      // показ заставки
      g.drawImage(posterImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
  }


  public static void drawLogo(Graphics g) {
    if (logoImage != null) {
      // показываем логотип
      int sw = g.getClipWidth();
      int sh = g.getClipHeight();

      // вычисляем положение логотипа по центру экрана
      int x = (sw - logoImage.getWidth()) / 2;
      // The logo is centred. If it is larger than the clip, the offsets go negative.
      int y = (sh - logoImage.getHeight()) / 2;

      // рисуем белую заливку всего экрана
      g.setColor(0x00ffffff);
      g.fillRect(0, 0, sw, sh);

      g.drawImage(logoImage, x, y, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * Drops the references so the images can be collected. There is no way to reload them afterward.
   */
  public static void releasePosters() {
    posterImage = null;
    logoImage = null;
  }

  private Assets() { }
}
