package com.gallemex.tedxsantantoni.actividad;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gallemex.framework.componente.Menu;
import com.gallemex.framework.menu.iOpcionDelMenuClick;
import com.gallemex.tedxsantantoni.R;
import com.gallemex.tedxsantantoni.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMenuListActivity extends AbstractListActivity implements
    iOpcionDelMenuClick, View.OnClickListener {
  protected Menu menu;
  protected RelativeLayout vistaPrincipal;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    anhadirElMenu();
  }

  /**
   * Crea el menú flotante, lo añade a la actividad y asigna los eventos capaces de ocultarlo.
   */
  protected void anhadirElMenu() {
    // Needs a RelativeLayout with this id in the layout from obtenerVista; otherwise the cast
    // fails or the next line fails on null.
    vistaPrincipal = (RelativeLayout) findViewById(obtenerIdDeLaVistaPrincipal());
    vistaPrincipal.setOnClickListener(this);
    menu = new Menu(this);
    // Only a view with an id gets its state (the menu's visibility) saved and restored.
    menu.setId(R.id.menu_flotante);
    menu.fijarElRecursoDelMenu(R.layout.menu_flotante, R.id.menu_flotante_lista);
    menu.fijarLosRecursosDeCadaOpcionDelMenu(R.layout.menu_flotante_fila,
        R.id.menu_flotante_fila_texto);
    menu.fijarElGestorDelMenu(this);
    menu.inicializarLaVista();
    menu.setXMLDesdeElQueCargarLasOpcionesDelMenu(R.menu.menu);
    menu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    // Added over the list content, which stays in place.
    addContentView(menu, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    // Walks only the views that exist now. Rows the adapter creates later are not covered, which
    // is why onListItemClick also hides the menu.
    asignarEventosParaCerrarElMenu(vistaPrincipal);
  }
  
  @Override
	public void onDestroy() {
		// Detaches the adapter before the parent is destroyed, so the list no longer holds it.
		setListAdapter(null);
		super.onDestroy();
	}

  /**
   * Asigna a la vista y a sus descendientes, salvo a los que tienen su propio evento, el evento
   * capaz de ocultar el menú.
   * 
   * @param contenedor
   *          al cual se le añadirán los eventos a sus elementos si es necesario.
   */
  public void asignarEventosParaCerrarElMenu(View contenedor) {
      // Fetched again for every view visited; an override runs once per view in the tree.
      List<Integer> elementosConSuPropioEvento = obtenerElementosConSuPropioEvento();

      // Views whose id is listed keep their own listener; their children are still visited. Views
      // without an id are checked with View.NO_ID.
      if (!elementosConSuPropioEvento.contains(contenedor.getId())) {
        contenedor.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            menu.ocultarElMenu();
            // false keeps the touch going to the view's own click or scroll handling.
            return false;
          }
        });
      }

      if (contenedor instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) contenedor).getChildCount(); i++) {
          View vista = ((ViewGroup) contenedor).getChildAt(i);
          asignarEventosParaCerrarElMenu(vista);
        }
      }
  }

  /**
   * Obtiene una lista de ids con los elementos que ya tiene un evento de click asignado para que no
   * se le pueda añadir el evento capaz de ocultar el menú. Por defecto se define una lista vacía.
   * 
   * @return lista de ids de los elementos que ya tiene un evento de click asignado.
   */
  protected List<Integer> obtenerElementosConSuPropioEvento() {
    List<Integer> elementosConSuPropioEvento = new ArrayList<Integer>();
    return elementosConSuPropioEvento;
  }

  /**
   * Obtiene el id de la vista principal que sobre aplicar el evento de menú en caso necesario.
   * 
   * @return el id de la vista principal que sobre aplicar el evento de menú en caso necesario.
   */
  protected abstract int obtenerIdDeLaVistaPrincipal();

  /**
   * Oculta el menú al recibir un click sobre la vista principal.
   * 
   * @param vista
   *          la vista pulsada.
   */
  @Override
  public void onClick(View vista) {
    menu.ocultarElMenu();
  }

  /**
   * Mueve el menú para mostrarlo.
   * 
   * @param boton
   *          el botón pulsado.
   */
  public void mostrarElMenu(View boton) {
    menu.moverElMenu();
  }

  /**
   * Llamado cada vez que se hace click en una opción desde el menú para poder redirigir a la
   * pantalla correspondiente.
   * 
   * @param idDeLaOpcionDelMenu
   *          el id de la opción del menú pulsada.
   */
  @Override
  public void respuestaAlHacerClickEnUnaOpcionDelMenu(int idDeLaOpcionDelMenu) {
    // FIXME Desacoplar para que menú y clases estén desacopladas, en esta clase
    // solo deberían referenciarse las opciones
    switch (idDeLaOpcionDelMenu) {
    // Each option maps to a fixed number for Utils.redirigir. An id not listed here is ignored.
    case R.id.menu_en_directo:
      Utils.redirigir(this, 1);
      break;
    case R.id.menu_el_evento:
      Utils.redirigir(this, 2);
      break;
    case R.id.menu_programa:
      Utils.redirigir(this, 3);
      break;
    case R.id.menu_ponentes:
      Utils.redirigir(this, 4);
      break;
    case R.id.menu_blog:
      Utils.redirigir(this, 5);
      break;
    case R.id.menu_sobre_nosotros:
      Utils.redirigir(this, 6);
      break;
    case R.id.menu_reflejo_de_ti:
      Utils.redirigir(this, 7);
      break;
    }
  }
  
  @Override
	protected void onListItemClick (ListView lista, View vista, int posicion, long id) {
		// List rows may not have the touch listener, so a row click hides the menu here.
		super.onListItemClick(lista, vista, posicion, id);
		menu.ocultarElMenu();
	}

  @Override
  public void onBackPressed() {
    // Hide the menu before the parent finishes with its fade.
    menu.ocultarElMenu();
    super.onBackPressed();
  }
}
