/*
 * Defines the view events of the article screen. OnPositionUpdate carries the pager position the
 * user moved to and compares by that value alone, so two updates for the same position are equal
 * and hash alike.
 */
package app.article;

import events.ViewEvent;
import util.StringBuilders;

public interface ArticleEvent extends ViewEvent {
    final class OnPositionUpdate implements ArticleEvent {
        public final int newPosition;

        public OnPositionUpdate(int newPosition) {
            this.newPosition = newPosition;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The instanceof test also returns false for null, so no separate null check is
            // needed.
            if (!(o instanceof ArticleEvent.OnPositionUpdate)) {
                return false;
            }
            ArticleEvent.OnPositionUpdate other = (ArticleEvent.OnPositionUpdate) o;
            return newPosition == other.newPosition;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(newPosition);
        }

        @Override
        public final String toString() {
            return StringBuilders.appendAndFinish(new StringBuilder("OnPositionUpdate(newPosition="), newPosition, ')');
        }
    }
}
