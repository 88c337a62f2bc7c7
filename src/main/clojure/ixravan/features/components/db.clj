;; Resolves database specs by finding a source component in the system and calling it.
(ns ixravan.features.components.db
  (:require [ixravan.features.components.core :refer [find-component]]))

(defn- db-spec* [system kw]
  (if-let [db-source (find-component system kw)]
    ;; Each source component is called with no arguments; if it is absent, the result is nil.
    (db-source)))

(defn db-spec
  [system]
  (db-spec* system ::source))

(defn analytics-db-spec
  [system]
  (db-spec* system ::analytics-source))
