package aero.panasonic.inflight.services.contentdiscovery.v1.data;

/**
 * Item fields a search can be limited to. getName() is the field's key.
 */
public enum SearchFilter {
    TITLE(Item.Field.TITLE.getName()),
    GENRE(Item.Field.GENRE.getName()),
    DIRECTOR(Item.Field.DIRECTOR.getName()),
    ACTOR(Item.Field.ACTOR.getName()),
    ARTIST(Item.Field.ARTIST.getName());

    private final String name;

    SearchFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
