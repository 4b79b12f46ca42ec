/*
 * Rx Function that turns one catalog JSON object into a Single that parses it with
 * ServiceCatalogParser. The maps and lists given at construction are shared by every call, so the
 * results of successive catalogs land in the same collections.
 */
package app.catalog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import data.JsonObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class ServiceCatalogMapper implements Function {
	public final HashMap coversById;
	public final List entries;
	public final CategoryXmlParser loader;
	public final List pendingItems;
	public final HashMap titlesById;
	public final HashMap datesById;
	public final HashMap sectionsById;

	/**
	 * The parameter order differs from the field names: cCovers is stored as entries and
	 * cCoverUrls as coversById.
	 */
	public ServiceCatalogMapper(CategoryXmlParser categoryXmlParser, HashMap cTitles, HashMap cDates, ArrayList cCovers, HashMap cCoverUrls, HashMap cSections, LinkedList pending) {
		loader = categoryXmlParser;
		titlesById = cTitles;
		datesById = cDates;
		entries = cCovers;
		coversById = cCoverUrls;
		sectionsById = cSections;
		pendingItems = pending;
	}

	@Override
	public final Object apply(Object catalogCandidate) {
		JsonObject catalogJson = (JsonObject) catalogCandidate;
		CategoryXmlParser loader = this.loader;
		// Throws NullPointerException here, before the parser is built, if no loader was given.
		loader.getClass();
		List entries = this.entries;
		List pendingItems = this.pendingItems;
		HashMap titlesById = this.titlesById;
		HashMap datesById = this.datesById;
		HashMap coversById = this.coversById;
		HashMap sectionsById = this.sectionsById;
		// Arguments go in the parser's own order, with the four maps before the two lists;
		// swapping same-typed arguments would compile but mix up the data.
		ServiceCatalogParser parser = new ServiceCatalogParser(loader, catalogJson, titlesById, datesById, coversById, sectionsById, entries, pendingItems);
		SingleFromCallable apiCall = new SingleFromCallable<>(parser);
		// observeOn moves only the delivery of results to the computation scheduler, while the
		// parse itself runs on whichever thread subscribes.
		return apiCall.observeOn(Schedulers.computation());
	}
}
