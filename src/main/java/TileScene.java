import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Специализированный класс для загрузки игровых сцен, построенных на базе класса TiledLayer.
 */
public final class TileScene {
  /**
   * «Тайловый» слой
   */
  protected TiledLayer layer;

  /**
   * Идентификаторы клеток, считающихся свободными, как и пустая клетка 0
   */
  private int[] groundIds;

  /**
   * Идентификаторы клеток, для которых probeCell возвращает 0
   */
  private int[] hazardIds;

  /**
   * Идентификаторы клеток, проверяемых в isSolidAt
   */
  private int[] solidIds;


  public TileScene() {
  }


  /**
   * Создание «тайлового» слоя на основе графической основы
   * 
   * @param mapString строка карты: до ':' идут номера тайлов через запятую
   * @param tileSetImage картинка-основа для всех изображений, используемых на слое
   * @param cellColumns количество столбцов создаваемой сетки
   * @param cellRows количество строк создаваемой сетки
   * @param cellWidth ширина ячейки из «тайлового» слоя, используемых для сетки
   * @param cellHeight высота ячейки из «тайлового» слоя, используемых для сетки 
   */
  public TileScene(String mapString, Image tileSetImage, int cellColumns,
                   int cellRows, int cellWidth, int cellHeight) {

    // Any parse error leaves layer null or partly filled. Later calls that read layer then fail.
    try {
      loadScene(mapString, tileSetImage, cellColumns, cellRows, cellWidth,
                cellHeight);
    } catch (Exception e) {
    }
  }


   // @param nextX следующая позиция для обследования по оси X
   // @param nextY следующая позиция для обследования по оси Y


  protected final int probeCell(int nextX, int nextY) {
    // Result codes: 4 is empty or a ground id, 0 is a hazard id, 2 is any other tile, 1 is outside
    // the layer. groundIds and hazardIds must both be set before any probe.
    int col = toColumn(nextX);
    int row = toRow(nextY);

    if (inBounds(col, row)) {
      int cell = layer.getCell(col, row);
      // A ground id takes precedence over a hazard id when a tile appears in both lists.
      if (Utils.contains(cell, groundIds) || cell == 0) {
        // свободная клетка
        return 4;
      } else if (Utils.contains(cell, hazardIds)) {
        // клетка из hazardIds
        return 0;
      } else {
        // прочая клетка
        return 2;
      }
    } else {
      // вне слоя
      return 1;
    }
  }

  /**
   * Округляет координату вверх до следующей границы клетки; если координата
   * уже на границе, результат на клетку дальше.
   *
   * @param positionX E.g. 50
   * @return E.g. 64, если ширина клетки 16
   */
  public final int alignUp(int positionX) {
    int cellWidth = layer.getCellWidth();
    // Always moves forward at least one pixel. 48 becomes 64 with 16 px cells. For negative input
    // the % operator gives a negative remainder.
    return positionX + (cellWidth - positionX % cellWidth);
  }

  /**
   * Округляет координату вниз до границы клетки: 48 - 48, 50 - 48, и так далее
   * при ширине клетки 16
   *
   * @param positionX E.g. 50
   * @return E.g. 48  
   */
  public final int alignDown(int positionX) {
    // Correct only for non-negative input. -2 gives 0 rather than -16.
    return positionX - positionX % layer.getCellWidth();
  }

  /**
   * @param y E.g. 50
   * @return E.g. 48, only if the cellHeight is 16
   */
  public final int alignDownY(int y) {
    return y - y % layer.getCellHeight();
  }

  /**
   * @param y e.g. 28
   * @return e.g. 32, but only if cellHeight is 16 pixels
   */
  public final int alignUpY(int y) {
    int cellHeight = layer.getCellHeight();
    return y + (cellHeight - y % cellHeight);
  }

  /**
   * @param originalCoordinate координата по оси X
   * @return координата центра клетки, содержащей эту точку
   */
  public final int centerOnTile(int originalCoordinate) {
    // Snaps to the centre of the cell. With 16 px cells, 50 gives 56.
    return originalCoordinate - originalCoordinate % layer.getCellWidth()
            + layer.getCellWidth() / 2;
  }


  public final boolean isSolidAt(int x, int y) {
    int col = toColumn(x);
    int row = toRow(y);

    if (inBounds(col, row)) {
      return Utils.contains(layer.getCell(col, row), solidIds);
    }
    // A point outside the layer is never solid.
    return false;
  }

  /**
   * Создание сцены.
   * 
   * @param mapString строка карты: до ':' идут номера тайлов через запятую
   * @param tileSetImage картинка-основа для всех изображений, используемых на слое
   * @param cellColumns количество столбцов создаваемой сетки
   * @param cellRows количество строк создаваемой сетки
   * @param cellWidth ширина ячейки из «тайлового» слоя, используемых для сетки
   * @param cellHeight высота ячейки из «тайлового» слоя, используемых для сетки 
   */
  private void loadScene(String mapString, Image tileSetImage, int cellColumns,
                         int cellRows, int cellWidth, int cellHeight) throws Exception {
    if (mapString == null) {
      throw new Exception("Can't load scene - mapString is null");
    }
    if (tileSetImage == null) {
      throw new Exception("Can't load scene - tilesImage is null");
    }

    // разбиваем строку карты на части, разделённые двоеточиями
    DelimitedTokenizer stringTokenizer = new DelimitedTokenizer(mapString, ':');

    // получаем строку id-шников
    String pairsTable = stringTokenizer.nextToken();

    // разбираем строку на токены: отдельные id's
    stringTokenizer = new DelimitedTokenizer(pairsTable, ',');

    // создаем тайловый слой заданной величины
    layer = new TiledLayer(cellColumns, cellRows, tileSetImage, cellWidth,
                           cellHeight);
    // Tokens fill the grid row by row. The map needs at least columns×rows ids; anything after
    // them is ignored.
    int x, y, cellID;

    for (y = 0; y < cellRows; ++y) {
      for (x = 0; x < cellColumns; ++x) {
        cellID = Integer.parseInt(stringTokenizer.nextToken());
        layer.setCell(x, y, cellID);
      }
    }
  }

  /**
   * Идентификаторы клеток, считающихся свободными
   * 
   * @param groundIds id's of cells
   */
  public final void setGroundIds(int[] groundIds) {
    this.groundIds = groundIds;
  }

  /**
   * Идентификаторы клеток, для которых probeCell возвращает 0
   * 
   * @param hazardIds id's of the tiles that will be on the layer
   */
  public final void setHazardIds(int[] hazardIds) {
    this.hazardIds = hazardIds;
  }

  /**
   * Идентификаторы клеток, проверяемых в isSolidAt
   * 
   * @param solidIds id's of the tiles that will be on the layer
   */
  public final void setSolidIds(int[] solidIds) {
    this.solidIds = solidIds;
  }

  /**
   * Проверяет находятся ли участок сетки, имеющий координаты (cellX,
   * cellY), в пределах заданных размеров слоя.
   * 
   * @param cellX координата X в сетке
   * @param cellY координата Y в сетке 
   * @return true - обрабатываемые координаты находятся в пределах карты,
   * false - иначе 
   */
  private boolean inBounds(int cellX, int cellY) {
    // Negative coordinates reach here as -1 from toColumn/toRow and so fail the bounds test.
    return !(cellY >= layer.getRows() || cellX >= layer.getColumns()
            || cellY < 0 || cellX < 0);
  }

  /**
   * Возвращает номер столбца тайла, соответствующий заданной координате
   * спрайта
   * 
   * @param xCoordinate x спрайта
   * @return индекс столбца на слое, также -1, если значение x отрицательно
   */
  private int toColumn(int xCoordinate) {
    // Without this check, integer division would send -1..-15 to column 0 instead of outside the
    // layer.
    if (xCoordinate < 0) {
      return -1;
    }

    return xCoordinate / layer.getCellWidth();
  }

  /**
   * @param yCoordinate y спрайта
   * @return индекс строки на слое, также -1, если значение y отрицательно
   */
  private int toRow(int yCoordinate) {
    if (yCoordinate < 0) {
      return -1;
    }

    return yCoordinate / layer.getCellHeight();
  }
}
