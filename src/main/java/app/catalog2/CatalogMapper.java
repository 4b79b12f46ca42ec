package app.catalog2;

import app.catalog.ReasonNames;

import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.evsanor.android.core.Service;

import app.comments.model.CommentData;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Rx Function whose work depends on the kind passed in: 0 treats the source as a CatalogManager
 * and maps a list to its fetchLatestIssues result, and any other kind treats it as a Service and
 * parses a JSON element into a new CommentData.
 */
public final class CatalogMapper implements Function {
	public final int method;
	public final Object manager;

	public CatalogMapper(int kind, Object source) {
		method = kind;
		manager = source;
	}

	@Override
	public final Object apply(Object p0) {
		switch (method) {
			case 0:
				{
					CatalogManager catalog = (CatalogManager) manager;
					List list = (List) p0;
					return catalog.fetchLatestIssues(list);
				}
			default:
				{
					Service service = (Service) manager;
					JsonElement json = (JsonElement) p0;
					SparseArray<String> reasonNames = ReasonNames.reasonNames;
					CommentData comment = new CommentData();
					// Gson's getAsJsonObject throws IllegalStateException when the element is not
					// a JSON object.
					comment.parse(service, json.getAsJsonObject());
					return comment;
				}
		}
	}
}
