package aero.panasonic.inflight.services.favorite;

/**
 * A Favorite Adapter that registers with {@link FavoriteAdapterManager}
 */
public interface IFavoriteAdapter
{
}
