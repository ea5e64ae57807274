// Run in each page that finishes loading: the page's localStorage is kept by the app's gameStorage bridge.
(function () {
  var store = window.gameStorage;
  if (!store || window.gameStorageHooked) return;
  window.gameStorageHooked = true;
  Object.defineProperty(window, 'localStorage', { configurable: true, value: {
    getItem: function (k) { return store.getItem(String(k)); },
    setItem: function (k, v) { store.setItem(String(k), String(v)); },
    removeItem: function (k) { store.removeItem(String(k)); },
    clear: function () { store.clear(); },
    key: function (i) { return store.key(i); }
  } });
})();
