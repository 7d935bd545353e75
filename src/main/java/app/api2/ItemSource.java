/*
 * Describes a titled source of typed items whose title can be replaced.
 */
package app.api2;

import java.util.List;

import reader.collections.Emptyable;

public interface ItemSource<I> extends Emptyable {
  String getTitle();

  void setTitle(String title);

  List<I> getItems();
}
