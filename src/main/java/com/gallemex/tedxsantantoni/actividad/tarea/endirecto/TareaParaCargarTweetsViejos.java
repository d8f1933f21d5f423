/*
 * Loads older tweets on a background thread and appends them to the end of a pull-to-refresh list.
 * The constructor takes the adapter and list view from the given ListActivity. That activity must
 * already have a TweetsAdapter and a PullToRefreshListView, or the casts throw. Subclasses supply
 * cargarDatos, which runs off the UI thread, and verSiHayMasDatos, which runs on it after the
 * append.
 */
package com.gallemex.tedxsantantoni.actividad.tarea.endirecto;

import android.app.ListActivity;
import android.os.AsyncTask;

import com.gallemex.framework.componente.PullToRefreshListView;
import com.gallemex.tedxsantantoni.adapter.endirecto.TweetsAdapter;
import com.gallemex.tedxsantantoni.modelo.endirecto.Tweet;

import java.util.List;

public abstract class TareaParaCargarTweetsViejos extends AsyncTask<Void, Void, List<Tweet>> {

	private TweetsAdapter adapter;
	private PullToRefreshListView lista;

	public TareaParaCargarTweetsViejos(final ListActivity actividad) {
		super();
		adapter = (TweetsAdapter) actividad.getListAdapter();
		lista = (PullToRefreshListView) actividad.getListView();
	}

	@Override
	protected List<Tweet> doInBackground(Void... params) {
		return cargarDatos();
	}

	@Override
	protected void onPostExecute(final List<Tweet> tweetsViejos) {
		// Order matters here: the new tweets are appended, the list's load-more state is cleared,
		// the subclass checks whether more data remains, and only then is the adapter told to
		// redraw.
		adapter.anhadirTweetsAlFinal(tweetsViejos);
		lista.onLoadMoreComplete();
		verSiHayMasDatos();
		adapter.notifyDataSetChanged();
		super.onPostExecute(tweetsViejos);
	}

	protected abstract List<Tweet> cargarDatos();

	protected abstract void verSiHayMasDatos();
}
