import java.io.UnsupportedEncodingException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Обёртка для работы с javax.microedition.rms.RecordStore. Позволяет читать и
 * сохранять текстовые данные в памяти устройства.
 */
public final class RecordStoreHelper {
  private RecordStoreHelper() { } // запрет создания экземпляров

  /**
   * Writes value to record 1 of the named store, creating the store if absent. recordId is not
   * used. Every failure, including a null value, is swallowed, so a failed save leaves no trace
   * for the caller.
   */
  public static void save(String recordStoreName, int recordId, String value) {
    RecordStore store = null; // наше хранилище

    try {
      // открываем хранилище с требуемым именем 
      store = RecordStore.openRecordStore(recordStoreName, true);

      // получаем записываемые данные в виде последовательности байтов
      byte[] data = null;

      data = value.getBytes("UTF-8");

      // данные всегда пишутся в первую запись; setRecord() выбрасывает исключение,
      // если такой записи ещё нет, тогда запись добавляется через addRecord()
      try {
        // When record 1 is missing, setRecord throws and addRecord runs instead. On an empty store
        // addRecord receives id 1, so later saves overwrite it.
        store.setRecord(1, data, 0, data.length);
      } catch (Exception e) {
        store.addRecord(data, 0, data.length);
      }

    } catch (RecordStoreException ex) {
    } catch (UnsupportedEncodingException e) {
    } catch (Exception e) {
    } finally {
      // The store is closed even when a write fails. A close error is ignored so that it cannot
      // hide the outcome.
      try {
        // закрываем хранилище
        if (store != null) {
          store.closeRecordStore();
        }
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Returns the text of record 1, or null when the store does not exist, is empty or cannot be
   * read. The store is opened with create=false, so a load never makes a new store.
   */
  public static String load(String recordStoreName) {
    RecordStore store = null;  // RecordStore
    String value = null;   // Кэш для полученных данных

    try {
      // Открываем хранилище с требуемым именем 
      store = RecordStore.openRecordStore(recordStoreName, false);

      // получаем значения
      int numRecords = store.getNumRecords();

      // Record ids start at 1, so a non-empty store is expected to hold its data in record 1.
      if (numRecords > 0) {
        // получаем значение первой записи (записи нумеруются с 1)
        value = new String(store.getRecord(1), "UTF-8");

        // повторно читаем первую запись
        value = new String(store.getRecord(1), "UTF-8");
      } 

    } catch (Exception e) {
    } finally {
      try {
        // закрываем хранилище
        if (store != null) {
          store.closeRecordStore();
        }
      } catch (Exception ex) {
      }
    }

    return value;
  }
}
