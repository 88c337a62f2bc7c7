;; The API's components in the system map: the auth component and the environment settings.
(ns ixravan.features.api.core
  (:require [ixravan.features.components.core :refer [find-component]]))

(defn api-auth [system]
  (find-component system ::api-auth))

(defn api-env [system]
  (find-component system ::api-env))
