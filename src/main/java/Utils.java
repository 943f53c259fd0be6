public final class Utils {

// закрываем создание экземпляров данного класса. Все методы класса статические
  private Utils() { }


// Возвращает строку с номером lineNumber из текста, где строки разделены \r или \r\n.
// Если текст пустой или строки с таким номером нет, возвращает null
// @param string парсимая строка
// @param lineNumber номер строки (начиная с 1) 
  public static String getLine(String string, int lineNumber) {

    // A null string throws. An empty string returns null.
    if (string.length() == 0) {
      return null;
    }

    int lineCounter = 0; // счетчик числа строк в строке
    int begin = 0, end = 0; // начало и конец искомой строки
    int length = string.length();
// пока не дошли до конца текста ищем строки
    while (end < length) {
      end = begin;
// ищем '\r'
      while (end < length && string.charAt(end) != '\r') {
        ++end;
      }

      if (++lineCounter == lineNumber) {
// если мы нашли нужную линию то мы дошли до ее end
        break;
      }

      // In a \r\n pair the '\n' is consumed so that it does not start the next line.
      if (end < length - 1 && string.charAt(end + 1) == '\n') {
        ++end;
      }

      begin = end + 1;
    }

    if (lineCounter == lineNumber) {
      // линия найдена
      return string.substring(begin, end);
    }
    return null;
  }

  /**
   * Проверка наличия значения внутри массива идентификаторов.
   *
   * @param value value of the tile to be checked
   * @param ids список идентификаторов
   * @return true - если такое значение присутствует,
   * false - если нет
   */
  public static boolean contains(int value, int[] ids) {
    // A null ids array throws, so each id list must be set before lookups.
    for (int i = 0; i < ids.length; i++) {
      if (value == ids[i]) {
        return true;
      }
    }
    return false;
  }

  public static boolean inRect(int touchX, int touchY, int x, int y,
                               int rectWidth, int rectHeight) {
    // The edges are inclusive, so the area is rectWidth+1 by rectHeight+1 pixels.
    if (x <= touchX && touchX <= x + rectWidth && y <= touchY && touchY <= y
            + rectHeight) {
      return true;
    }
    return false;
  }
}
