;; Stand-in for compojure.api.sweet (not served by Maven Central or Debian), on compojure/ring:
;; `context` and the method macros with the options the project uses. :query-params and
;; :path-params are coerced and checked with their specs (a failure is a 400), :middleware wraps
;; the routes, and :summary, :tags, :responses, :return and :description only document them.
(ns compojure.api.sweet
  (:require [clojure.spec.alpha :as s]
            [compojure.core :as compojure]
            [spec-tools.spec :as spec]))

(defn- split-options [body]
  (loop [body body, options {}]
    (if (keyword? (first body))
      (recur (drop 2 body) (assoc options (first body) (second body)))
      [options body])))

(defn- param-specs
  "[a :- spec {b :- spec default}] as [[:a spec nil false] [:b spec default true]]."
  [params]
  (loop [[p & more :as ps] params, acc []]
    (cond (empty? ps) acc
          (map? p) (let [[[sym _] [sp default]] (seq p)]
                     (recur more (conj acc [(keyword sym) sp default true])))
          (= :- (first more)) (recur (drop 2 more) (conj acc [(keyword p) (second more) nil false]))
          :else (recur more (conj acc [(keyword p) nil nil false])))))

(defn coerce-params
  "Returns [values nil], or [nil message] when a parameter is missing or fails its spec."
  [specs {:keys [query-params route-params]}]
  (let [source (merge query-params (update-keys route-params name))]
    (reduce (fn [[acc] [k sp default optional?]]
              (let [raw (get source (name k))
                    v (if (some? raw) (cond->> raw sp (spec/coerce sp)) default)]
                (cond (and (nil? raw) (not optional?)) (reduced [nil (str "Missing parameter: " (name k))])
                      (and (some? raw) sp (not (s/valid? sp v))) (reduced [nil (str "Invalid parameter: " (name k))])
                      :else [(assoc acc k v)])))
            [{}] specs)))

(defn wrap-middleware [handler middleware]
  (reduce (fn [h m] (m h)) handler (reverse middleware)))

;; Only :query-params and :path-params become bindings here. A :body-params or :body option is
;; collected and ignored, whereas compojure-api coerces and binds the request body too.
(defn- route [method path args body]
  (let [[options body] (split-options body)
        specs (mapcat (comp param-specs options) [:query-params :path-params])
        request (if (symbol? args) args (gensym "request"))]
    `(compojure/make-route
      ~method ~path
      (wrap-middleware
       (fn [~request]
         (let [[values# error#] (coerce-params ~(vec specs) ~request)]
           (if error#
             {:status 400 :body {:message error#}}
             (let [{:keys ~(mapv (comp symbol name first) specs)} values#]
               ~@body))))
       ~(vec (:middleware options))))))

(defmacro GET [path args & body] (route :get path args body))
(defmacro POST [path args & body] (route :post path args body))
(defmacro PUT [path args & body] (route :put path args body))
(defmacro DELETE [path args & body] (route :delete path args body))

(defmacro context [path args & body]
  (let [[options routes] (split-options body)]
    `(compojure/context ~path ~args
       (wrap-middleware (compojure/routes ~@routes) ~(vec (:middleware options))))))
